package com.belmenex.narrate.common.base;

import java.lang.ref.WeakReference;

/**
 * Base presenter. The view is held weakly and only between attach and deAttach, so a response
 * that arrives after the screen is gone finds getView() null and is dropped by the callers'
 * null checks.
 */
public abstract class BasePresenter<V extends BaseViewInter> {
    private WeakReference<V> mViewRef;

    public void attach(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void deAttach() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Null when no view is attached or the view has been collected.
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}
