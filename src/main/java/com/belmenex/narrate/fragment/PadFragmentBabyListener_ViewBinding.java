/*
 * Binds the state view and tab RecyclerView of PadFragmentBabyListener to views in its layout and
 * clears them again. Each lookup throws if the id is missing from source or the view has a
 * different type. After unbind, target is null, so calling unbind again throws
 * IllegalStateException.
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

public class PadFragmentBabyListener_ViewBinding implements Unbinder {
  private PadFragmentBabyListener target;

  @UiThread
  public PadFragmentBabyListener_ViewBinding(PadFragmentBabyListener target, View source) {
    this.target = target;

    // Lookup order does not matter here; each field is set independently from source.
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_view'", StateLayoutView.class);
    target.left_tab_recycle = Utils.findRequiredViewAsType(source, R.id.left_tab_recycle, "field 'left_tab_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentBabyListener target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.left_tab_recycle = null;
  }
}
