/*
 * Binds each chapter row of a season list to a list item. It fills in the title, the episode
 * label, the play count and the cover image, and picks which download widget to show from the
 * row's download state. Clicks on the collect icon, the download icon and the whole item all go to
 * one listener with the item's position. The sort label, the progress bar and the collect icon are
 * hidden on every bind, and only the final else branch shows the progress bar again.
 */
package com.belmenex.narrate.media.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;

import java.util.List;

public class AudioQuarterDetailListAdapter extends BaseRecycleAdapter<ResourceChapterBean.RowsBean> {
    public AudioQuarterDetailListAdapter(List<ResourceChapterBean.RowsBean> mList, @LayoutRes int itemId
            , BaseRecycleItemClick listener) {
        super(mList, itemId, listener);
    }

    @Override
    protected void convert(final BaseRecycleViewHolder holder, final ResourceChapterBean.RowsBean entity, final List<ResourceChapterBean.RowsBean> list, final int position) {
        holder.setText(R.id.collect_name, entity.getResourceName());
        // These resets run on every bind because RecyclerView reuses holders; without them,
        // widgets left visible by an earlier row would stay visible.
        holder.setVisibility(R.id.collect_sort, View.GONE);
        holder.setVisibility(R.id.download_pre, View.INVISIBLE);
        holder.setVisibility(R.id.resource_collect, View.GONE);
        // Uses the row's priority as its episode number, so priority 3 produces the label for
        // episode 3.
        holder.setText(R.id.subheading, "第" + entity.getPriority() + "集");
        // Download state 0 shows the download icon. States 1 and 2 show a text label for
        // downloading and downloaded. Any other value shows the progress bar instead.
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
        // The hot count is turned into a string and formatted by TotalCountUtil. If formatting
        // throws, the stack trace is printed and watch_count keeps whatever text the reused view
        // last held.
        String visitCount = "" + entity.getHotCount();
        try {
            visitCount = TotalCountUtil.showTipsCount(visitCount);
            holder.setText(R.id.watch_count, visitCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The indicator is set in both branches so a reused view never keeps the marker from
        // another row.
        if (entity.isPlaying()) {
            holder.setVisibility(R.id.music_indicator, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.music_indicator, View.INVISIBLE);
        }
        holder.setImageByUrl(R.id.collect_img, entity.getResourceImg());

        //点击收藏
        holder.getView(R.id.resource_collect).setOnClickListener(v -> {
            // Reads the inherited weakReference and ignores the click once its listener has been
            // collected.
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
