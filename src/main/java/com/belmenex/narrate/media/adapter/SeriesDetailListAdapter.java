/*
 * Fills one series card per ResourceListBean row on top of BaseRecycleAdapter, which takes the
 * list and layout resId and calls convert for each item. convert picks a display title, an episode
 * line, a view count and a favorite icon. Taps on the favorite icon and on the whole card then go
 * to a weakly held BaseRecycleItemClick, both with the same position.
 */
package com.belmenex.narrate.media.adapter;

import android.text.TextUtils;
import android.view.View;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SeriesDetailListAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {
    /**
     * The listener is kept here because the two-argument super constructor is used, so clicks go
     * through this field.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;

    public SeriesDetailListAdapter(List<ResourceListBean.RowsBean> list, int resId, BaseRecycleItemClick baseRecycleItemClick) {
        super(list, resId);
        this.weakReference = new WeakReference<>(baseRecycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceListBean.RowsBean rowsBean, List<ResourceListBean.RowsBean> list, final int position) {
        // The title is preferred, and the name is the fallback when the title is null or empty.
        holder.setText(R.id.collect_name, TextUtils.isEmpty(rowsBean.getResourceTitle()) ? rowsBean.getResourceName() : rowsBean.getResourceTitle());
        // Both branches end with the episode count; only the leading label differs between
        // completed and ongoing series.
        if (rowsBean.getCompleted()) {
            holder.setText(R.id.subheading, "已完结" + rowsBean.getEpisodes() + "集");
        } else {
            holder.setText(R.id.subheading, "更新至" + rowsBean.getEpisodes() + "集");
        }
        // totalHotCount is a string, and only the exact text "0" falls back to the item's own
        // hotCount: "0" with a hotCount of 12 gives "12", while "35" is used as is.
        String totalCounts = "0".equals(rowsBean.getTotalHotCount()) ? rowsBean.getHotCount() + "" : rowsBean.getTotalHotCount();
        try {
            String tipsCount = TotalCountUtil.showTipsCount(totalCounts);
            holder.setText(R.id.watch_count, tipsCount);
        } catch (Exception e) {
            e.printStackTrace();
            // On a formatting failure, watch_count is cleared, so a recycled card does not keep an
            // earlier count.
            holder.setText(R.id.watch_count, "");
        }
        // The favorite flag picks one of two local mipmap icons, both passed through
        // setImageByUrl.
        if (rowsBean.isFavorite()) {
            holder.setImageByUrl(R.id.resource_collect, R.mipmap.resource_e_collected);
        } else {
            holder.setImageByUrl(R.id.resource_collect, R.mipmap.resource_e_collect_un);
        }
        holder.setImageByUrl(R.id.collect_img, rowsBean.getResourceImg());
        // The icon and the card report the same position; the listener tells them apart by the
        // View.
        holder.getView(R.id.resource_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
    }
}
