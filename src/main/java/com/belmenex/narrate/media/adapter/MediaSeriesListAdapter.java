/*
 * Binds series rows to a cover image, a description and a season-count label; a resource count of
 * 4 builds the label around 4. Item clicks are reported with their position to a weakly held
 * listener.
 */
package com.belmenex.narrate.media.adapter;

import android.support.annotation.LayoutRes;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class MediaSeriesListAdapter extends BaseRecycleAdapter<ResourceSeriesBean.RowsBean> {
    /**
     * Despite its name, this field holds a weak reference. The base adapter is built without a
     * listener, so this field is the only route for clicks.
     */
    private WeakReference<BaseRecycleItemClick> listener;
    public MediaSeriesListAdapter(List<ResourceSeriesBean.RowsBean> mList, @LayoutRes int itemId
            , BaseRecycleItemClick listener) {
        super(mList, itemId);
        this.listener=new WeakReference<>(listener);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceSeriesBean.RowsBean entity, List<ResourceSeriesBean.RowsBean> list, int position) {
        // The position captured at bind time is what the click callback reports.
        holder.itemView.setOnClickListener(v -> {
            if (listener.get()!=null){
                listener.get().onItemClick(v,position);
            }
        });
        holder.setImageByUrl(R.id.media_series_img,entity.getSeriesImg());
        holder.setText(R.id.media_series_name,entity.getSeriesDesc());
        holder.setText(R.id.media_series_des,"共"+entity.getResourceCount()+"季");
    }
}
