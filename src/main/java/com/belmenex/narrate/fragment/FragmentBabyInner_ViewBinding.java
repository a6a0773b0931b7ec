/*
 * Binds three views of the fragment layout to the fragment's fields, failing through Butter
 * Knife's required lookup when one is missing or of another type. unbind clears those fields and
 * the target, so the views are released with the layout.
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

public class FragmentBabyInner_ViewBinding implements Unbinder {
  private FragmentBabyInner target;

  @UiThread
  public FragmentBabyInner_ViewBinding(FragmentBabyInner target, View source) {
    this.target = target;

    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBabyInner target = this.target;
    // A second unbind finds target already null and throws, so each binding may be undone only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_state = null;
    target.smart_refresh = null;
    target.fragment_baby_recycle = null;
  }
}
