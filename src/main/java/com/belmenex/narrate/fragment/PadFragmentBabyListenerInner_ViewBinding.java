/*
 * Binds the three view fields of PadFragmentBabyListenerInner to views in its layout and later
 * clears them. The constructor looks up each id inside source, and findRequiredViewAsType throws
 * if a view is missing or has a different type. unbind sets the fields and the stored target to
 * null, so a second call finds no target and throws IllegalStateException.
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

public class PadFragmentBabyListenerInner_ViewBinding implements Unbinder {
  private PadFragmentBabyListenerInner target;

  @UiThread
  public PadFragmentBabyListenerInner_ViewBinding(PadFragmentBabyListenerInner target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the lookup fails.
    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.pad_state_layout, "field 'fragment_state'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.pad_inner_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentBabyListenerInner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind usable once per binding.
    this.target = null;

    target.fragment_state = null;
    target.smart_refresh = null;
    target.fragment_baby_recycle = null;
  }
}
