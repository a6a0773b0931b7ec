/*
 * Connects the fragment's three bound view fields to views in the inflated layout, and clears them
 * again on unbind.
 */
package com.belmenex.narrate.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PadFragmentLearnInner_ViewBinding implements Unbinder {
    private PadFragmentLearnInner target;

    @UiThread
    public PadFragmentLearnInner_ViewBinding(PadFragmentLearnInner target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the layout with the given type; the quoted field
        // name appears in the error if it does not.
        target.pad_state_layout = Utils.findRequiredViewAsType(source, R.id.pad_state_layout, "field 'pad_state_layout'", StateLayoutView.class);
        target.smart_layout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smart_layout'", SmartRefreshLayout.class);
        target.pad_inner_recycle = Utils.findRequiredViewAsType(source, R.id.pad_inner_recycle, "field 'pad_inner_recycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PadFragmentLearnInner target = this.target;
        // Unbinding works only once; a second call finds the target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later unbind call is detected.
        this.target = null;

        target.pad_state_layout = null;
        target.smart_layout = null;
        target.pad_inner_recycle = null;
    }
}
