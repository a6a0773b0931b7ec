/*
 * Binds the four views that PadSearchFragment declares with @BindView by looking each one up by id
 * in the inflated layout, and clears them again on unbind. The constructor fails if any required
 * view is missing or has the wrong type. unbind may run only once per binding, and a second call
 * throws IllegalStateException.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;

public class PadSearchFragment_ViewBinding implements Unbinder {
  private PadSearchFragment target;

  @UiThread
  public PadSearchFragment_ViewBinding(PadSearchFragment target, View source) {
    this.target = target;

    target.left_tab_recycle = Utils.findRequiredViewAsType(source, R.id.left_tab_recycle, "field 'left_tab_recycle'", RecyclerView.class);
    target.top_title_iv = Utils.findRequiredViewAsType(source, R.id.top_title_iv, "field 'top_title_iv'", ImageView.class);
    target.card_left = Utils.findRequiredViewAsType(source, R.id.card_left, "field 'card_left'", CardView.class);
    target.right_frame = Utils.findRequiredViewAsType(source, R.id.right_frame, "field 'right_frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.left_tab_recycle = null;
    target.top_title_iv = null;
    target.card_left = null;
    target.right_frame = null;
  }
}
