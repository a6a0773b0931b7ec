/*
 * Connects the tab bar, the view pager and the state view of the outer fragment to its fields by
 * id. unbind sets these fields and its own target back to null, and a second call throws.
 */
package com.belmenex.narrate.fragment.newpad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;

public class PadNewFragmentBabyListener_ViewBinding implements Unbinder {
  private PadNewFragmentBabyListener target;

  @UiThread
  public PadNewFragmentBabyListener_ViewBinding(PadNewFragmentBabyListener target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks this id or the view has a different
    // type.
    target.baby_tab = Utils.findRequiredViewAsType(source, R.id.baby_tab, "field 'baby_tab'", TabLayout.class);
    target.vp_baby = Utils.findRequiredViewAsType(source, R.id.vp_baby, "field 'vp_baby'", ViewPager.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadNewFragmentBabyListener target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baby_tab = null;
    target.vp_baby = null;
    target.state_view = null;
  }
}
