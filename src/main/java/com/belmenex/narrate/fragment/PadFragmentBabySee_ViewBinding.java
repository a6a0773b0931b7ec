/*
 * Binds PadFragmentBabySee to its layout by looking up the state_layout and left_tab_recycle views
 * and storing them in the target's fields. unbind sets both fields back to null and can be called
 * only once per binding.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadFragmentBabySee_ViewBinding implements Unbinder {
  private PadFragmentBabySee target;

  /**
   * Each lookup fails if the id is absent or the view has the wrong type, and the message names
   * the field it was meant for.
   */
  @UiThread
  public PadFragmentBabySee_ViewBinding(PadFragmentBabySee target, View source) {
    this.target = target;

    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_view'", StateLayoutView.class);
    target.left_tab_recycle = Utils.findRequiredViewAsType(source, R.id.left_tab_recycle, "field 'left_tab_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentBabySee target = this.target;
    // Throws on a second call, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.left_tab_recycle = null;
  }
}
