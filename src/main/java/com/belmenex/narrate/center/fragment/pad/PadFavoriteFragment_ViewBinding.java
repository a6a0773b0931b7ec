/*
 * Binds PadFavoriteFragment's tab layout, edit button and pager for ButterKnife, with no click
 * handlers. unbind clears those three fields and throws if called a second time.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;

public class PadFavoriteFragment_ViewBinding implements Unbinder {
  private PadFavoriteFragment target;

  @UiThread
  public PadFavoriteFragment_ViewBinding(PadFavoriteFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so the pad_history
    // layout must supply all three.
    target.pad_history_tab = Utils.findRequiredViewAsType(source, R.id.pad_history_tab, "field 'pad_history_tab'", TabLayout.class);
    target.pad_history_edit = Utils.findRequiredViewAsType(source, R.id.pad_history_edit, "field 'pad_history_edit'", TextView.class);
    target.pad_vp_baby = Utils.findRequiredViewAsType(source, R.id.pad_vp_baby, "field 'pad_vp_baby'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadFavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of touching the fragment again.
    this.target = null;

    target.pad_history_tab = null;
    target.pad_history_edit = null;
    target.pad_vp_baby = null;
  }
}
