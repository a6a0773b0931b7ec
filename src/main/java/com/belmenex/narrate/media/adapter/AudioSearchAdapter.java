/*
 * Binds search result rows, choosing between two layouts of the same item view by the row's show
 * type. Rows typed "S" hide every download widget and show either a completion label or an episode
 * count, together with the total hot count. All other rows show a subtitle, a download widget
 * chosen from the download state, the playing indicator and the row's own hot count, and they also
 * accept download clicks. For every row, a click on the whole item reports its position to the
 * listener.
 */
package com.belmenex.narrate.media.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

public class AudioSearchAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {

    public AudioSearchAdapter(List<ResourceListBean.RowsBean> mList, @LayoutRes int itemId
            , BaseRecycleItemClick listener) {
        super(mList, itemId, listener);
    }


    @Override
    protected void convert(final BaseRecycleViewHolder holder, final ResourceListBean.RowsBean entity, final List<ResourceListBean.RowsBean> list, final int position) {
        holder.setImageByUrl(R.id.collect_img,entity.getResourceImg());
        // Falls back to the title when the name is null or empty.
        holder.setText(R.id.collect_name, TextUtils.isEmpty(entity.getResourceName()) ? entity.getResourceTitle() : entity.getResourceName());
        // Putting the constant first sends a null show type to the second branch instead of
        // throwing.
        if ("S".equals(entity.getShowType())) {
            holder.setVisible(R.id.collect_download_des, false);
            holder.setVisible(R.id.collect_download, false);
            holder.setVisible(R.id.download_pre, false);
            holder.setVisible(R.id.download_state, false);
            holder.setVisibility(R.id.music_indicator, View.INVISIBLE);
            // A completed series shows a fixed finished label. An unfinished one shows its episode
            // total, so 12 episodes give a label built around 12.
            if (entity.getCompleted()) {
                holder.setText(R.id.subheading, "已完结");
            } else {
                holder.setText(R.id.subheading, "共" + entity.getEpisodes() + "集");
            }

            // If formatting fails, the count text is cleared so a reused view does not show
            // another row's number.
            String visitCount = "" + entity.getTotalHotCount();
            try {
                visitCount = TotalCountUtil.showTipsCount(visitCount);
                holder.setText(R.id.watch_count, visitCount);
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.watch_count, "");
            }

        } else {

            // An empty subtitle is replaced with a fixed default that is written back into the row
            // itself, so later binds of this row treat the default as its real subtitle.
            if (TextUtils.isEmpty(entity.getResourceSubtitle())) {
                entity.setResourceSubtitle("宝宝听");
            }

            holder.setText(R.id.subheading, entity.getResourceSubtitle());

            TextView downloadState = ((TextView) holder.getView(R.id.download_state));
            ProgressBar downPre=((ProgressBar) holder.getView(R.id.download_pre));
            ImageView download=((ImageView) holder.getView(R.id.collect_download));
            // State 0 shows the download icon, states 1 and 2 show a text label, and any other
            // value shows the progress bar. Unused widgets are GONE, so they take no space.
            if (entity.getDownloadState() == 0) {
                download.setVisibility(View.VISIBLE);
                downloadState.setVisibility(View.GONE);
                downPre.setVisibility(View.GONE);
            } else if (entity.getDownloadState() == 1) {
                download.setVisibility(View.GONE);
                downloadState.setVisibility(View.VISIBLE);
                downPre.setVisibility(View.GONE);
                downloadState.setText("下载中");
            } else if (entity.getDownloadState() == 2) {
                download.setVisibility(View.GONE);
                downloadState.setVisibility(View.VISIBLE);
                downPre.setVisibility(View.GONE);
                downloadState.setText("已下载");

            } else {
                downloadState.setVisibility(View.GONE);
                download.setVisibility(View.GONE);
                downPre.setVisibility(View.VISIBLE);
            }

            // The indicator is switched only in this branch; rows typed "S" force it INVISIBLE
            // above.
            if (entity.isPlaying()) {
                holder.setVisibility(R.id.music_indicator, View.VISIBLE);
            }else{
                holder.setVisibility(R.id.music_indicator, View.INVISIBLE);
            }

            // Unlike the "S" branch, a failed format here leaves watch_count as it was.
            String visitCount = "" + entity.getHotCount();
            try {
                visitCount = TotalCountUtil.showTipsCount(visitCount);
                holder.setText(R.id.watch_count, visitCount);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //点击下载
            holder.getView(R.id.collect_download).setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });

        }

        //条目点击监听
        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
