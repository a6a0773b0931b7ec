/*
 * Binds PadCacheFragment's tab layout, pager and edit button for ButterKnife, with taps on the
 * edit button routed to historyEdit. The edit view is fetched once and used both to fill the
 * pad_history_edit field and to carry the click listener. unbind clears the three fields and the
 * listener, and throws if bindings were already cleared.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;

public class PadCacheFragment_ViewBinding implements Unbinder {
  private PadCacheFragment target;

  /**
   * Retained so unbind can detach the click listener from the edit button.
   */
  private View view1095;

  @UiThread
  public PadCacheFragment_ViewBinding(final PadCacheFragment target, View source) {
    this.target = target;

    View view;
    target.pad_history_tab = Utils.findRequiredViewAsType(source, R.id.pad_history_tab, "field 'pad_history_tab'", TabLayout.class);
    // One lookup serves the field and the click handler; castView throws if the view under this id
    // is not a TextView.
    view = Utils.findRequiredView(source, R.id.pad_history_edit, "field 'pad_history_edit' and method 'historyEdit'");
    target.pad_history_edit = Utils.castView(view, R.id.pad_history_edit, "field 'pad_history_edit'", TextView.class);
    view1095 = view;
    // Clicks that come too close after a previous one are dropped by DebouncingOnClickListener, so
    // historyEdit is not toggled twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyEdit();
      }
    });
    target.pad_vp_baby = Utils.findRequiredViewAsType(source, R.id.pad_vp_baby, "field 'pad_vp_baby'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadCacheFragment target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pad_history_tab = null;
    target.pad_history_edit = null;
    target.pad_vp_baby = null;

    view1095.setOnClickListener(null);
    view1095 = null;
  }
}
