/*
 * Binds PadFragmentBabyLearn's state layout, title image and left card from the inflated view, and
 * clears them on unbind.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadFragmentBabyLearn_ViewBinding implements Unbinder {
  private PadFragmentBabyLearn target;

  /**
   * All three lookups are required and type-checked, so the layout must contain state_layout,
   * top_title_iv and card_left with matching classes.
   */
  @UiThread
  public PadFragmentBabyLearn_ViewBinding(PadFragmentBabyLearn target, View source) {
    this.target = target;

    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_view'", StateLayoutView.class);
    target.top_title_iv = Utils.findRequiredViewAsType(source, R.id.top_title_iv, "field 'top_title_iv'", ImageView.class);
    target.card_left = Utils.findRequiredViewAsType(source, R.id.card_left, "field 'card_left'", CardView.class);
  }

  /**
   * Clears the three view fields; calling this twice throws IllegalStateException because target
   * is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PadFragmentBabyLearn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.top_title_iv = null;
    target.card_left = null;
  }
}
