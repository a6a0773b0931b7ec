/*
 * Binds each series item into a circular image and its description text for the tablet header
 * grid, and reports a tap together with the item's position to the listener passed in. An empty or
 * null image URL falls back to a bundled placeholder. The listener is held strongly here, and a
 * null listener simply turns taps into no-ops.
 */
package com.belmenex.narrate.adapter;

import android.text.TextUtils;
import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.util.List;

public class PadSeriesAdapter extends BaseRecycleAdapter<ResourceSeriesBean.RowsBean> {
    private BaseRecycleItemClick listener;

    public PadSeriesAdapter(List<ResourceSeriesBean.RowsBean> list, int layoutId,BaseRecycleItemClick click) {
        super(list, layoutId);
        this.listener=click;
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceSeriesBean.RowsBean t, List<ResourceSeriesBean.RowsBean> list, int position) {
        // The position reported is the one handed to convert for this bind.
        holder.itemView.setOnClickListener(view -> {
            if (listener!=null){
                listener.onItemClick(view,position);
            }
        });
        if (!TextUtils.isEmpty(t.getSeriesImg())) {
            holder.setCircleImageByUrl(R.id.pad_series_img, t.getSeriesImg());
        } else {
            holder.setCircleImageByUrl(R.id.pad_series_img, R.mipmap.find_more);
        }
        holder.setText(R.id.pad_series_name, t.getSeriesDesc());
    }
}
