/*
 * Binds FragmentBabySeeInner's state layout, refresh layout and recycler view from the inflated
 * view, and clears them on unbind.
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

public class FragmentBabySeeInner_ViewBinding implements Unbinder {
  private FragmentBabySeeInner target;

  /**
   * Each lookup is required and checked against its type, so a view missing from the layout or of
   * the wrong class fails here, with the field name in the message.
   */
  @UiThread
  public FragmentBabySeeInner_ViewBinding(FragmentBabySeeInner target, View source) {
    this.target = target;

    target.fragment_state = Utils.findRequiredViewAsType(source, R.id.fragment_state, "field 'fragment_state'", StateLayoutView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.fragment_baby_recycle = Utils.findRequiredViewAsType(source, R.id.fragment_baby_recycle, "field 'fragment_baby_recycle'", RecyclerView.class);
  }

  /**
   * Nulls the three fields so the fragment stops holding the views; a second call throws because
   * target was already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentBabySeeInner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_state = null;
    target.smart_refresh = null;
    target.fragment_baby_recycle = null;
  }
}
