/*
 * Shows a season page in one RecyclerView. Position 0 is a header built from a
 * ResourceChapterBean, and every later position is an episode row from the list, shifted by one.
 * getItemViewType picks the header or row layout, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it. setTopView must supply the chapter bean before the header is bound.
 * Clicks report the list index, not the adapter position, to a weakly held BaseRecycleItemClick.
 */
package com.belmenex.narrate.media.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuarterResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Episode rows, held by reference; adapter positions are one higher than their indexes here.
     */
    private List<ResourceChapterBean.RowsBean> mList;
    private WeakReference<BaseRecycleItemClick> weakReference;
    /**
     * Header data, null until setTopView runs; binding position 0 dereferences it, so it must be
     * set before the first layout.
     */
    private ResourceChapterBean chapterBean;

    public QuarterResourceAdapter(List<ResourceChapterBean.RowsBean> list, BaseRecycleItemClick baseRecycleItemClick) {
        mList = list;
        this.weakReference = new WeakReference<>(baseRecycleItemClick);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 3 rows give 4 items, and an empty list still shows the
        // header alone.
        return mList.size() + 1;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // viewType 0 comes from getItemViewType only for position 0.
        if (viewType == 0) {
            // Both layouts are inflated with a null parent, so their XML layout params are dropped
            // and restored in onBindViewHolder.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_quarter, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quarter_list, null);
        }

        return new BaseRecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, final int position) {
        // Full-width, content-height params are set on every bind, for header and rows alike, to
        // replace the ones lost at inflation.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);

        if (position == 0) {
            holder.setImageByUrl(R.id.quarter_pic, this.chapterBean.getResourceImg());
            // A completed season shows a finished label; otherwise the episode count goes into an
            // updated-to label, so 12 episodes gives 12 between its two parts.
            if (this.chapterBean.isCompleted()) {
                holder.setText(R.id.quarter_total, "已完结");
            } else {
                holder.setText(R.id.quarter_total, "更新至" + this.chapterBean.getEpisodes() + "集");
            }
            holder.setText(R.id.score, this.chapterBean.getMark() + "分");
            holder.setText(R.id.quarter_title, this.chapterBean.getResourceTitle());
            // The total hot count is formatted by TotalCountUtil.showTipsCount; on failure the
            // trace is printed and play_count keeps its earlier text.
            String totalCounts = this.chapterBean.getTotalHotCount() + "";
            try {
                holder.setText(R.id.play_count, TotalCountUtil.showTipsCount(totalCounts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setText(R.id.quarter_des, this.chapterBean.getResourceLabels());
            holder.setText(R.id.quarter_des_content, this.chapterBean.getResourceDesc());
        } else {
            // Undoes the header shift: position 1 reads row 0, and position 3 reads row 2.
            ResourceChapterBean.RowsBean rowsBean = mList.get(position - 1);
            TextView downLoadImg = (TextView) holder.getView(R.id.media_collect_download);
            // The same state mapping as the flat adapter: only state 0 is enabled with the
            // circular background, and states 1 to 3 clear it and disable the button.
            if (rowsBean.getDownloadState() == 0) {
                downLoadImg.setBackgroundResource(R.drawable.circle_back_download);
                downLoadImg.setText("下载");
                downLoadImg.setEnabled(true);
            } else if (rowsBean.getDownloadState() == 1) {
                downLoadImg.setBackground(null);
                downLoadImg.setText("下载中");
                downLoadImg.setEnabled(false);
            } else if (rowsBean.getDownloadState() == 2) {
                downLoadImg.setBackground(null);
                downLoadImg.setText("已下载");
                downLoadImg.setEnabled(false);
            } else if (rowsBean.getDownloadState() == 3) {
                downLoadImg.setBackground(null);
                downLoadImg.setText("等待中");
                downLoadImg.setEnabled(false);
            }
            holder.setImageByUrl(R.id.collect_img, rowsBean.getResourceImg());
            holder.setText(R.id.collect_name, rowsBean.getResourceName());
            holder.setText(R.id.subheading, "第" + rowsBean.getPriority() + "集");
            String totalCounts = rowsBean.getHotCount() + "";
            try {
                holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(totalCounts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both listeners pass position - 1, the same row index used above, so the receiver can
            // index its own list directly; the header gets no listener.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position - 1);
                    }
                }
            });
            holder.getView(R.id.media_collect_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weakReference.get() != null) {
                        weakReference.get().onItemClick(v, position - 1);
                    }
                }
            });
        }

    }

    /**
     * Only stores the bean; the header shows it the next time position 0 is bound.
     */
    public void setTopView(ResourceChapterBean chapterBean) {
        this.chapterBean = chapterBean;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type for position 0 and the row type for every other position, matching the
        // branches in onCreateViewHolder and onBindViewHolder.
        return position == 0 ? 0 : 1;
    }
}
