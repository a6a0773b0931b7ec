/*
 * Looks up the three views the activity needs under the given root and assigns them to its fields,
 * and unbind clears those fields again. Each lookup is required, so a layout that lacks one of
 * these ids, or holds a view of another type there, fails at bind time instead of leaving a null
 * field.
 */
package com.belmenex.narrate.media.act.pad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadMediaSeriesDetailActivity_ViewBinding implements Unbinder {
  private PadMediaSeriesDetailActivity target;

  @UiThread
  public PadMediaSeriesDetailActivity_ViewBinding(PadMediaSeriesDetailActivity target) {
    // Without an explicit root, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadMediaSeriesDetailActivity_ViewBinding(PadMediaSeriesDetailActivity target,
      View source) {
    this.target = target;

    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.series_recycle = Utils.findRequiredViewAsType(source, R.id.series_recycle, "field 'series_recycle'", RecyclerView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadMediaSeriesDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.series_recycle = null;
    target.smart_layout = null;
  }
}
