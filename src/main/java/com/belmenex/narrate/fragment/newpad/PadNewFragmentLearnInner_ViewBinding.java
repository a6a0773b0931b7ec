/*
 * Looks up, by id, the six views that PadNewFragmentLearnInner uses, assigns them to its fields,
 * and sets them back to null on unbind. The fragment's null checks on fragment_state therefore see
 * null after unbinding.
 */
package com.belmenex.narrate.fragment.newpad;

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

public class PadNewFragmentLearnInner_ViewBinding implements Unbinder {
  private PadNewFragmentLearnInner target;

  @UiThread
  public PadNewFragmentLearnInner_ViewBinding(PadNewFragmentLearnInner target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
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
    PadNewFragmentLearnInner target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the view references held by the fragment.
    target.smart_refresh = null;
    target.smart_layout_left = null;
    target.fragment_state = null;
    target.fragment_baby_recycle = null;
    target.left_series = null;
    target.filter_content = null;
  }
}
