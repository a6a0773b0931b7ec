/*
 * Wraps a RecyclerView item view and caches its child views by id, so each id is looked up once
 * per holder. Each setter gets a child through getView and sets its text or visibility, or passes
 * it to GlideImageLoaderUtil to load an image. Every setter catches and prints any exception, such
 * as a missing id or the wrong view type, instead of throwing it.
 */
package com.belmenex.narrate.common.base.recycle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenex.narrate.common.util.GlideImageLoaderUtil;

/**
 * @Desc base recycle viewHolder
 */

public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {
    /**
     * The same object as itemView; all child lookups start from it.
     */
    public View convertView;
    /**
     * Maps a view id to the child found for it.
     */
    private final SparseArray<View> views;

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray();
        convertView = itemView;
    }

    /**
     * The first call for an id runs findViewById and stores the result. An id that is not found
     * stores null, so the search runs again next time. The cast is unchecked, so a wrong type
     * fails where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if(view == null) {
            this.views.put(viewId, view = this.convertView.findViewById(viewId));
        }
        return (T) view;
    }
    public void setText(int viewId,String value){
        try {
            TextView view = getView(viewId);
            view.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * true gives VISIBLE and false gives GONE, so a hidden view takes up no space.
     */
    public void setVisible(int viewId, boolean isVisible){
        try {
            View view = getView(viewId);
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Accepts any View visibility constant directly, including INVISIBLE.
     */
    public void setVisibility(int viewId, int visibility){
        try {
            View view = getView(viewId);
            view.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the string value into the ImageView through displayNormal.
     */
    public void setImageByUrl(int viewId, String value) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayNormal(view,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setImageByUrlCenterCrop(int viewId, String value) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayCenterCrop(view,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The corner value is passed through to displayImageWithConner unchanged.
     */
    public void setImageByUrlWithCorner(int viewId, String value,int corner) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayImageWithConner(view,value,corner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCircleImageByUrl(int viewId, String value) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayCircleImage(view,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This int overload passes the value to the int form of displayCircleImage.
     */
    public void setCircleImageByUrl(int viewId, int res) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayCircleImage(view,res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This int overload goes to displayNormalRes instead of displayNormal.
     */
    public void setImageByUrl(int viewId, int res) {
        try {
            ImageView view = getView(viewId);
            GlideImageLoaderUtil.displayNormalRes(view,res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
