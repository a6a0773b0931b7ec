package com.belmenex.narrate.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenex.narrate.common.util.GlideImageLoaderUtil;

/**
 * View holder of BaseQuickAdapter. Child views are looked up once per id and kept.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    /**
     * The cast is unchecked: a wrong type fails where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageByUrlWithCorner(int viewId, String url, int corner) {
        ImageView view = getView(viewId);
        GlideImageLoaderUtil.displayImageWithConner(view, url, corner);
        return this;
    }
}
