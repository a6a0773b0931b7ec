/*
 * Binds VideoSearchActivity's view fields to views found by id under a root view, wires clicks on
 * the search view to the activity's search method, and clears all of them in unbind. The
 * one-argument constructor uses the activity window's decor view as the root, so it needs the
 * layout to be set already. Each lookup is a required lookup, so a view missing from the layout
 * makes binding fail instead of leaving a field null.
 */
package com.belmenex.narrate.media.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoSearchActivity_ViewBinding implements Unbinder {
    private VideoSearchActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View view2131493244;

    @UiThread
    public VideoSearchActivity_ViewBinding(VideoSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSearchActivity_ViewBinding(final VideoSearchActivity target, View source) {
        this.target = target;

        View view;
        target.search_normal_cons = Utils.findRequiredView(source, R.id.search_normal_cons, "field 'search_normal_cons'");
        target.search_normal_recycle = Utils.findRequiredViewAsType(source, R.id.search_normal_recycle, "field 'search_normal_recycle'", RecyclerView.class);
        target.recycle_search_result = Utils.findRequiredViewAsType(source, R.id.recycle_search_result, "field 'recycle_search_result'", RecyclerView.class);
        target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
        target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
        // The view found once serves both as the search field and as the click source, so the
        // field and the click target are always the same view.
        target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
        view2131493244 = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap runs search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateLayoutView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSearchActivity target = this.target;
        // A second unbind fails here instead of touching fields that are already cleared, because
        // target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search_normal_cons = null;
        target.search_normal_recycle = null;
        target.recycle_search_result = null;
        target.smart_layout = null;
        target.activity_title = null;
        target.search = null;
        target.state_view = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        view2131493244.setOnClickListener(null);
        view2131493244 = null;
    }
}
