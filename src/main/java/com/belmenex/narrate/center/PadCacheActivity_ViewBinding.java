/*
 * Finds the tab layout and pager by id under a root view and writes them into the activity's
 * fields. unbind clears both fields and can run only once.
 */
package com.belmenex.narrate.center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PadCacheActivity_ViewBinding implements Unbinder {
  private PadCacheActivity target;

  @UiThread
  public PadCacheActivity_ViewBinding(PadCacheActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadCacheActivity_ViewBinding(PadCacheActivity target, View source) {
    this.target = target;

    target.tab_host = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tab_host'", TabLayout.class);
    target.vp_cache = Utils.findRequiredViewAsType(source, R.id.vp_cache, "field 'vp_cache'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadCacheActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_host = null;
    target.vp_cache = null;
  }
}
