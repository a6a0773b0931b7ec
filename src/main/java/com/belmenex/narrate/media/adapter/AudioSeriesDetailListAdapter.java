/*
 * Binds rows of a series detail list in one of two modes, chosen through setShowType. With show
 * type "E", a row shows a subtitle and a download widget chosen from its download state. In any
 * other mode it shows an episode summary and a collect icon that reflects the favorite flag. Both
 * modes number rows from one, format the hot count, load the cover, and send clicks on the collect
 * icon, the download icon and the whole item to one listener by position. Rows bound before
 * setShowType keep the old mode until they are bound again.
 */
package com.belmenex.narrate.media.adapter;

import android.support.annotation.LayoutRes;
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

public class AudioSeriesDetailListAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {

    /**
     * The base constructor gets no listener, so clicks go through this field instead; being weak,
     * it lets the listener be collected once nothing else holds it.
     */
    private WeakReference<BaseRecycleItemClick>  weakReference;
    /**
     * Stays null until setShowType is called, and null selects the non-"E" mode.
     */
    private String showType;

    public AudioSeriesDetailListAdapter(List<ResourceListBean.RowsBean> mList, @LayoutRes int itemId
            , BaseRecycleItemClick listener) {
        super(mList, itemId);
        weakReference=new WeakReference<>(listener);
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    @Override
    protected void convert(final BaseRecycleViewHolder holder, final ResourceListBean.RowsBean entity, final List<ResourceListBean.RowsBean> list, final int position) {

        holder.setText(R.id.collect_name, TextUtils.isEmpty(entity.getResourceName()) ? entity.getResourceTitle() : entity.getResourceName());
        // Rows are numbered from one, so position 0 shows 1.
        holder.setText(R.id.collect_sort, "" + (position + 1));
        holder.setVisibility(R.id.download_pre, View.INVISIBLE);
        if ("E".equals(showType)) {
            holder.setVisibility(R.id.resource_collect, View.GONE);

            // In this mode the default subtitle is only displayed and is not written back to the
            // row.
            holder.setText(R.id.subheading,TextUtils.isEmpty(entity.getResourceSubtitle())?"宝宝听":entity.getResourceSubtitle());
            if (entity.getDownloadState() == 0) {
                holder.setVisibility(R.id.collect_download, View.VISIBLE);
                holder.setVisibility(R.id.download_state, View.INVISIBLE);
            } else if (entity.getDownloadState() == 1) {
                holder.setVisibility(R.id.download_state, View.VISIBLE);
                holder.setVisibility(R.id.collect_download, View.INVISIBLE);
                holder.setText(R.id.download_state, "下载中");
            } else if (entity.getDownloadState() == 2) {
                holder.setVisibility(R.id.download_state, View.VISIBLE);
                holder.setVisibility(R.id.collect_download, View.INVISIBLE);
                holder.setText(R.id.download_state, "已下载");

            } else {
                holder.setVisibility(R.id.download_pre, View.VISIBLE);
                holder.setVisibility(R.id.collect_download, View.INVISIBLE);
                holder.setVisibility(R.id.download_state, View.INVISIBLE);
            }
        } else {
            // A completed series shows its episode total. Others show an update-to label with the
            // latest episode count, so 8 gives a label built around 8.
            if (entity.getCompleted()) {
                holder.setText(R.id.subheading, "共" + entity.getEpisodes() + "集");
            } else {
                holder.setText(R.id.subheading, "更新至" + entity.getEpisodes() + "集");
            }
            // In this mode both download widgets are GONE, and the collect icon shows the favorite
            // state.
            holder.setVisibility(R.id.download_pre, View.GONE);
            holder.setVisibility(R.id.collect_download, View.GONE);
            if (entity.isFavorite()) {
                holder.setImageByUrl(R.id.resource_collect, R.mipmap.resource_e_collected);
            }else{
                holder.setImageByUrl(R.id.resource_collect, R.mipmap.resource_e_collect_un);
            }
        }

        // A hot count of "0" falls back to the total hot count, so a hot count of 0 with a total
        // of 1500 passes 1500 to the formatter. A formatting failure clears the text.
        String visitCount = "" + entity.getHotCount();
        try {
            //点击数为0时显示总观看数
            visitCount = TotalCountUtil.showTipsCount("0".equals(visitCount)?entity.getTotalHotCount():visitCount);
            holder.setText(R.id.watch_count, visitCount);
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.watch_count, "");
        }

        holder.setImageByUrl(R.id.collect_img,entity.getResourceImg());
        //点击收藏
        holder.getView(R.id.resource_collect).setOnClickListener(v -> {
            // Each handler passes the clicked view so the listener can tell collect, download and
            // item clicks apart.
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });

        //点击下载
        holder.getView(R.id.collect_download).setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });


        holder.itemView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
