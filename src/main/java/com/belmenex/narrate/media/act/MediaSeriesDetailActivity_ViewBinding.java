/*
 * Looks up the state view, series list and refresh layout of a MediaSeriesDetailActivity by
 * resource id and stores them in the activity's fields, then sets those fields back to null on
 * unbind. The one-argument constructor searches the activity window's decor view. unbind works
 * once: a second call finds target null and throws.
 */
package com.belmenex.narrate.media.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MediaSeriesDetailActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the activity; the first unbind sets it to null.
     */
    private MediaSeriesDetailActivity target;

    @UiThread
    public MediaSeriesDetailActivity_ViewBinding(MediaSeriesDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaSeriesDetailActivity_ViewBinding(MediaSeriesDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout must hold all three ids with these classes.
        target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
        target.series_recycle = Utils.findRequiredViewAsType(source, R.id.series_recycle, "field 'series_recycle'", RecyclerView.class);
        target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSeriesDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.state_view = null;
        target.series_recycle = null;
        target.smart_layout = null;
    }
}
