package com.belmenex.narrate.common.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.lang.ref.WeakReference;

/**
 * Function: 宝宝听频道的音频列表。 Same row layout as the audio search list: "S" rows are programs
 * (episodes, total plays) that open their episode list; other rows are single tracks with the
 * download controls, and the track playing shows the music indicator.
 */
public class FragmentBabyListenerAdapter extends BaseQuickAdapter<ResourceListBean.RowsBean, BaseViewHolder> {
    /**
     * Held weakly so the adapter doesn't keep the page alive; clicks are dropped once it is
     * collected.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;

    public FragmentBabyListenerAdapter(int layoutResId, BaseRecycleItemClick click) {
        super(layoutResId, null);
        weakReference = new WeakReference<>(click);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceListBean.RowsBean bean, int position) {
        holder.setImageByUrlWithCorner(R.id.collect_img, bean.getResourceImg(), 10);
        holder.setText(R.id.collect_name, TextUtils.isEmpty(bean.getResourceName()) ? bean.getResourceTitle() : bean.getResourceName());
        View download = holder.getView(R.id.collect_download);
        View downloadDes = holder.getView(R.id.collect_download_des);
        View downloadPre = holder.getView(R.id.download_pre);
        TextView downloadState = holder.getView(R.id.download_state);
        String hotCount;
        if ("S".equals(bean.getShowType())) {
            holder.setText(R.id.subheading, bean.getCompleted() ? "已完结" : "共" + bean.getEpisodes() + "集");
            hotCount = bean.getTotalHotCount();
            download.setVisibility(View.GONE);
            downloadDes.setVisibility(View.GONE);
            downloadPre.setVisibility(View.GONE);
            downloadState.setVisibility(View.GONE);
            holder.getView(R.id.music_indicator).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.subheading, TextUtils.isEmpty(bean.getResourceSubtitle()) ? "宝宝听" : bean.getResourceSubtitle());
            hotCount = bean.getHotCount() + "";
            downloadDes.setVisibility(View.VISIBLE);
            // 0 offers the download, 1 and 2 show a label, anything else (queued) the progress.
            download.setVisibility(bean.getDownloadState() == 0 ? View.VISIBLE : View.GONE);
            downloadState.setVisibility(bean.getDownloadState() == 1 || bean.getDownloadState() == 2 ? View.VISIBLE : View.GONE);
            downloadPre.setVisibility(bean.getDownloadState() > 2 ? View.VISIBLE : View.GONE);
            downloadState.setText(bean.getDownloadState() == 1 ? "下载中" : "已下载");
            holder.getView(R.id.music_indicator).setVisibility(bean.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        }
        // A count that is not a number is printed and clears the text.
        try {
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.watch_count, "");
        }

        // The header takes position 0, so both report position − 1, the index in the data.
        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position - 1);
            }
        });
        download.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position - 1);
            }
        });
    }
}
