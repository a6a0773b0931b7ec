/*
 * Looks up the state view, refresh layout and quarterly list of a QuarterlyListActivity by
 * resource id and stores them in the activity's fields, then sets them back to null on unbind. The
 * one-argument constructor searches the activity window's decor view. A second unbind finds target
 * null and throws.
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

public class QuarterlyListActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the activity; the first unbind sets it to null.
     */
    private QuarterlyListActivity target;

    @UiThread
    public QuarterlyListActivity_ViewBinding(QuarterlyListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuarterlyListActivity_ViewBinding(QuarterlyListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type, so
        // the layout must hold all three.
        target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
        target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
        target.quarter_recycle = Utils.findRequiredViewAsType(source, R.id.quarter_recycle, "field 'quarter_recycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuarterlyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.state_view = null;
        target.smart_layout = null;
        target.quarter_recycle = null;
    }
}
