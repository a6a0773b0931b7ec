/*
 * Abstract base for one view type of item: a subclass gives its view type id and layout, binds an
 * item to a holder in convert, and may override the payload, click and long-click hooks.
 */
package com.belmenex.narrate.common.adapter.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belmenex.narrate.common.adapter.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public List<T> mData;
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(@NonNull V helper, T data, int position);

    public void convertPayloads(@NonNull V helper, T data, int position, @NonNull List<Object> payloads) {

    }

    public void onClick(V helper, T data, int position) {

    }

    /**
     * Long-click default returns false, meaning the event is not consumed.
     */
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }

}
