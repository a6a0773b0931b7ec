/*
 * Fills each watch-history row with its picture and name and forwards taps, with the row position
 * given to convert, to a BaseRecycleItemClick held through a WeakReference; taps are dropped once
 * that listener has been collected.
 */
package com.belmenex.narrate.adapter;

import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalHistoryAdapter extends BaseRecycleAdapter<WatchHistoryBean.RowsBean> {
    private WeakReference<BaseRecycleItemClick> weakReference;

    public PersonalHistoryAdapter(List<WatchHistoryBean.RowsBean> list, int layoutId, BaseRecycleItemClick click) {
        super(list, layoutId);
        this.weakReference = new WeakReference<>(click);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, WatchHistoryBean.RowsBean t, List<WatchHistoryBean.RowsBean> list, int position) {
        holder.setImageByUrl(R.id.video_pic, t.getResourcePic());
        holder.setText(R.id.video_name, t.getResourceName());
        // The click listener is set on every bind, so a recycled view reports the position of the
        // row it now shows.
        holder.convertView.setOnClickListener(view -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(view, position);
            }
        });
    }
}
