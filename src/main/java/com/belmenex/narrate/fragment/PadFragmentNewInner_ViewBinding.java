/*
 * Connects PadFragmentNewInner's six view fields to their layout views by id through ButterKnife's
 * findRequiredViewAsType, which fails when a view is missing or has another type, and sets them
 * back to null on unbind.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadFragmentNewInner_ViewBinding implements Unbinder {
  private PadFragmentNewInner target;

  @UiThread
  public PadFragmentNewInner_ViewBinding(PadFragmentNewInner target, View source) {
    this.target = target;

    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.smart_layout_left = Utils.findRequiredViewAsType(source, R.id.smart_layout_left, "field 'smart_layout_left'", SmartRefreshLayout.class);
    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
    target.left_series = Utils.findRequiredViewAsType(source, R.id.left_series, "field 'left_series'", RecyclerView.class);
    target.filter_content = Utils.findRequiredViewAsType(source, R.id.filter_content, "field 'filter_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFragmentNewInner target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment's null checks on fragment_state and
    // fragment_baby_recycle skip work on them.
    target.smart_refresh = null;
    target.smart_layout_left = null;
    target.fragment_state = null;
    target.fragment_baby_recycle = null;
    target.left_series = null;
    target.filter_content = null;
  }
}
