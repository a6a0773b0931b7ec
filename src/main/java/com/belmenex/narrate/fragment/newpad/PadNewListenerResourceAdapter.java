/*
 * Binds each resource row into a list item and picks between two layouts of the same item by the
 * row's show type. Type S shows the favourite controls, a subheading for completion or episode
 * count, and the total hot count. Any other type shows a subtitle, a download control chosen by
 * download state, the hot count and a playing indicator. Clicks on the item, the download icon and
 * the favourite icon all go, with the row position, to the one callback reached through
 * weakReference, so that callback must tell them apart by the clicked view.
 */
package com.belmenex.narrate.fragment.newpad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

public class PadNewListenerResourceAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {
    /**
     * @param datas            数据集合
     * @param layoutXML        item的XML
     * @param baseRecycleClick 点击回调接口
     */
    public PadNewListenerResourceAdapter(List<ResourceListBean.RowsBean> datas, int layoutXML, BaseRecycleItemClick baseRecycleClick) {
        super(datas, layoutXML, baseRecycleClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, List<ResourceListBean.RowsBean> datas, int position) {
        holder.setImageByUrl(R.id.pad_audio_collect_img, bean.getResourceImg());
        // Falls back to the title when the name is null or empty.
        holder.setText(R.id.pad_audio_collect_name, TextUtils.isEmpty(bean.getResourceName()) ? bean.getResourceTitle() : bean.getResourceName());
        //显示收藏
        if ("S".equals(bean.getShowType())) {
            // Type S hides every download widget and the playing indicator, because recycled item
            // views may still show them from a row of the other type.
            holder.setVisible(R.id.pad_audio_collect_collect, true);
            holder.setVisible(R.id.pad_audio_collect_download_des, false);
            holder.setVisible(R.id.pad_audio_collect_download, false);
            holder.setVisible(R.id.pad_audio_download_pre, false);
            holder.setVisible(R.id.pad_audio_download_state, false);
            holder.setVisibility(R.id.music_indicator, View.GONE);

            // Completed rows show a fixed label; other rows show the episode count, so 12 episodes
            // puts 12 into the count text.
            if (bean.getCompleted()) {
                holder.setText(R.id.pad_audio_subheading, "已完结");
            } else {
                holder.setText(R.id.pad_audio_subheading, "共" + bean.getEpisodes() + "集");
            }

            // If formatting the count throws, the error is logged and the count text is cleared.
            try {
                // The count becomes a string by concatenation with an empty string before
                // formatting.
                holder.setText(R.id.pad_audio_watch_count, TotalCountUtil.showTipsCount(bean.getTotalHotCount() + ""));
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.pad_audio_watch_count, "");
            }
            if (bean.isFavorite()) {
                holder.setImageByUrl(R.id.pad_audio_collect_collect, R.mipmap.resource_e_collected);
            } else {
                holder.setImageByUrl(R.id.pad_audio_collect_collect, R.mipmap.resource_e_collect_un);
            }

        }else {
            //统一
            if (TextUtils.isEmpty(bean.getResourceSubtitle())) {
                // An empty subtitle is replaced with a fixed default and written back into the
                // row, so later binds of the same row find it already set.
                bean.setResourceSubtitle("宝宝听");
            }
            holder.setText(R.id.pad_audio_subheading, bean.getResourceSubtitle());

            TextView textView = holder.getView(R.id.pad_audio_download_state);
            ProgressBar preBar = holder.getView(R.id.pad_audio_download_pre);
            ImageView download = holder.getView(R.id.pad_audio_collect_download);

            // State 0 shows the download icon, states 1 and 2 show the text label, and any other
            // value shows only the progress bar; for example, state 3 hides both the icon and the
            // label.
            if (bean.getDownloadState() == 0) {
                download.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                preBar.setVisibility(View.GONE);
            } else if (bean.getDownloadState() == 1) {
                download.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                preBar.setVisibility(View.GONE);
                textView.setText("下载中");
            } else if (bean.getDownloadState() == 2) {
                download.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                preBar.setVisibility(View.GONE);
                textView.setText("已下载");
            } else {
                textView.setVisibility(View.GONE);
                download.setVisibility(View.GONE);
                preBar.setVisibility(View.VISIBLE);
            }
            try {
                // Unlike the S branch, a failure here does not clear the count text, so the reused
                // view keeps whatever count it last held.
                holder.setText(R.id.pad_audio_watch_count, TotalCountUtil.showTipsCount(bean.getHotCount() + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }


            //点击下载
            holder.getView(R.id.pad_audio_collect_download).setOnClickListener(v -> {
                // A download click goes to the same callback as an item click; the clicked view
                // lets the receiver tell them apart.
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });


            // The playing indicator follows the row's playing flag only for non-S rows; S rows
            // hide it above.
            if (bean.isPlaying()){
                holder.setVisibility(R.id.music_indicator, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.music_indicator, View.GONE);
            }
        }


        //item
        holder.convertView.setOnClickListener(v -> {
            // Listeners are set again on each bind, so the captured position matches the row this
            // holder now shows.
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });


        //收藏
        holder.getView(R.id.pad_audio_collect_collect).setOnClickListener(v -> {
            // The favourite icon gets a listener for both row types.
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
