/*
 * Connects PadNewSeeFragment's tab layout, pager and state view to their layout views by id
 * through ButterKnife's findRequiredViewAsType, and sets them back to null on unbind.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadNewSeeFragment_ViewBinding implements Unbinder {
  private PadNewSeeFragment target;

  @UiThread
  public PadNewSeeFragment_ViewBinding(PadNewSeeFragment target, View source) {
    this.target = target;

    target.baby_tab = Utils.findRequiredViewAsType(source, R.id.baby_tab, "field 'baby_tab'", TabLayout.class);
    target.vp_baby = Utils.findRequiredViewAsType(source, R.id.vp_baby, "field 'vp_baby'", ViewPager.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadNewSeeFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baby_tab = null;
    target.vp_baby = null;
    target.state_view = null;
  }
}
