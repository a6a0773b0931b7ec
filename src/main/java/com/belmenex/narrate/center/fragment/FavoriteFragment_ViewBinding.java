/*
 * Binds FavoriteFragment's three views to its package-visible fields and clears them again. The
 * constructor looks up each id under the given root view and casts it, and fails if a view is
 * absent or of another type. unbind() nulls those fields and the stored target.
 */
package com.belmenex.narrate.center.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.state_layout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'state_layout'", StateLayoutView.class);
    target.cache_recycle = Utils.findRequiredViewAsType(source, R.id.cache_recycle, "field 'cache_recycle'", RecyclerView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // A null target means unbind() has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_layout = null;
    target.cache_recycle = null;
    target.smart_refresh = null;
  }
}
