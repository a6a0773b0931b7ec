/*
 * Binds the three @BindView fields of PadSeriesListActivity by id from a source view and clears
 * them on unbind. The one-argument constructor uses the activity window's decor view as that
 * source, so the content view must already be set. Any missing or mistyped view makes the
 * constructor fail, and a second unbind throws IllegalStateException.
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

public class PadSeriesListActivity_ViewBinding implements Unbinder {
  private PadSeriesListActivity target;

  @UiThread
  public PadSeriesListActivity_ViewBinding(PadSeriesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PadSeriesListActivity_ViewBinding(PadSeriesListActivity target, View source) {
    this.target = target;

    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    target.series_recycle = Utils.findRequiredViewAsType(source, R.id.series_recycle, "field 'series_recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PadSeriesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any later unbind call fails fast on the check above.
    this.target = null;

    target.state_view = null;
    target.smart_layout = null;
    target.series_recycle = null;
  }
}
