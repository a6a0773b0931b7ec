/*
 * Binds each series row's image and name, shows the corner label only on positions 0, 1 and 2 and
 * hides it from position 3 on, and reports row clicks by position to the inherited weakReference
 * callback when get() returns non-null.
 */
package com.belmenex.narrate.adapter;

import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.ResourceSeriesBean;

import java.util.List;

public class PadNewSeriesAdapter extends BaseRecycleAdapter<ResourceSeriesBean.RowsBean> {



    public PadNewSeriesAdapter(List<ResourceSeriesBean.RowsBean> list, int layout, BaseRecycleItemClick recycleItemClick) {
        super(list, layout,recycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceSeriesBean.RowsBean bean, List<ResourceSeriesBean.RowsBean> list, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
        holder.setImageByUrl(R.id.pad_series_img,bean.getSeriesImg());
        // Visibility is set in both branches because a recycled row may still carry the label from
        // an earlier position.
        if(position>=3){
            holder.setVisibility(R.id.corner_label,View.INVISIBLE);
        }else{
            holder.setVisibility(R.id.corner_label,View.VISIBLE);
        }
        holder.setText(R.id.pad_series_name,bean.getSeriesDesc());

    }
}
