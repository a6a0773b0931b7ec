/*
 * Binds PadFragmentInner's three annotated view fields to the views with matching ids in the given
 * layout, and sets them back to null on unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadFragmentInner_ViewBinding implements Unbinder {
  private PadFragmentInner target;

  @UiThread
  public PadFragmentInner_ViewBinding(PadFragmentInner target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the view is missing or of
    // another type.
    target.pad_state_layout = Utils.findRequiredViewAsType(source, R.id.pad_state_layout, "field 'pad_state_layout'", StateLayoutView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.pad_inner_recycle = Utils.findRequiredViewAsType(source, R.id.pad_inner_recycle, "field 'pad_inner_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentInner target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment no longer holds the views after unbind.
    target.pad_state_layout = null;
    target.smart_layout = null;
    target.pad_inner_recycle = null;
  }
}
