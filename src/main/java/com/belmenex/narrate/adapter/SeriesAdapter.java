/*
 * Binds series items into a circular image and a name. It also limits each name's width to one
 * fifth of the screen width by editing the constraints on the item's root view. Taps are reported
 * with their position to a BaseRecycleItemClick held through a WeakReference, and are dropped once
 * it is collected. An empty or null image URL falls back to a bundled placeholder.
 */
package com.belmenex.narrate.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;
import com.belmenex.narrate.resource.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SeriesAdapter extends BaseRecycleAdapter<ResourceSeriesBean.RowsBean> {
    private WeakReference<BaseRecycleItemClick> listener;

    public SeriesAdapter(List<ResourceSeriesBean.RowsBean> list, int layoutId, BaseRecycleItemClick click) {
        super(list, layoutId);
        this.listener = new WeakReference<>(click);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceSeriesBean.RowsBean t, List<ResourceSeriesBean.RowsBean> list, int position) {
        holder.itemView.setOnClickListener(view -> {
            if (listener.get() != null) {
                listener.get().onItemClick(view, position);
            }
        });
        if (!TextUtils.isEmpty(t.getSeriesImg())) {
            holder.setCircleImageByUrl(R.id.series_img, t.getSeriesImg());
        } else {
            holder.setCircleImageByUrl(R.id.series_img, R.mipmap.find_more);
        }
        holder.setText(R.id.series_name, t.getSeriesDesc());
        // Example: on a 1080-pixel-wide screen the name is constrained to 216 pixels; integer
        // division drops any remainder.
        int width=DisplayUtils.getScreenWidthPixels(holder.getView(R.id.series_name).getContext())/5;
        ConstraintSet constraintSet=new ConstraintSet();
        // The item layout's root must be a ConstraintLayout, or this cast throws
        // ClassCastException. Cloning first copies the current constraints, so applyTo writes them
        // back with only the name's width changed.
        ConstraintLayout constraintLayout= (ConstraintLayout) holder.itemView;
        constraintSet.clone(constraintLayout);
        constraintSet.constrainWidth(R.id.series_name,width);
        constraintSet.applyTo(constraintLayout);

    }
}
