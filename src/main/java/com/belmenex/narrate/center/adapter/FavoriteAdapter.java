/*
 * Binds favorites rows in one of two layouts chosen by the fixed showType string. For "A", each
 * row gets a rank number, title, subtitle, formatted hot count, rounded cover, a playing indicator
 * and a clickable download element. Otherwise a row gets title, an episode line that depends on
 * completion, hot count, cover and a clickable collect/download element. Every click, on the whole
 * row or on the inner element, is forwarded to one weakly held listener with the row position, so
 * the listener tells them apart by the view it receives.
 */
package com.belmenex.narrate.center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import java.lang.ref.WeakReference;
import java.util.List;

/*
 * description : 收藏适配器
 */
public class FavoriteAdapter extends BaseRecycleAdapter<FavoritesListBean.RowsBean> {
    private String showType;
    private WeakReference<BaseRecycleItemClick> weakReference;

    public FavoriteAdapter(List<FavoritesListBean.RowsBean> favoritesList, String showType, BaseRecycleItemClick itemClick) {
        // Layout id 0 is passed because onCreateViewHolder below inflates the layouts itself.
        super(favoritesList, 0);
        this.showType = showType;
        weakReference = new WeakReference<>(itemClick);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type: 1 for "A" and 0 otherwise.
        return "A".equals(showType) ? 1 : 0;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_center_item_favorite, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_center_item_favorite_listener, viewGroup, false);
        }
        return new BaseRecycleViewHolder(view);
    }


    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, FavoritesListBean.RowsBean rowsBean, List<FavoritesListBean.RowsBean> favoritesList, int position) {
        if ("A".equals(showType)) {
            // The rank is one-based: position 0 shows "1".
            recycleViewHolder.setText(R.id.favorite_audio_sort, position + 1 + "");
            recycleViewHolder.setText(R.id.favorite_audio_name, rowsBean.getResourceTitle());
            recycleViewHolder.setText(R.id.favorite_audio_subheading, rowsBean.getResourceSubtitle());
            String totalCount = rowsBean.getTotalHotCount()+"";
            // Any exception from showTipsCount is logged and skipped; the count text then keeps
            // whatever an earlier bind left in the recycled view.
            try {
                recycleViewHolder.setText(R.id.favorite_audio_watch_count, TotalCountUtil.showTipsCount(totalCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            recycleViewHolder.setImageByUrlWithCorner(R.id.favorite_audio_img, rowsBean.getResourceImg(), 16);

            View itemDownloadDes = recycleViewHolder.getView(R.id.favorite_audio_download_des);
            itemDownloadDes.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });

            // INVISIBLE keeps the indicator's space in the layout while it is hidden.
            if (rowsBean.isPlaying()) {
                recycleViewHolder.setVisibility(R.id.music_indicator, View.VISIBLE);
            } else {
                recycleViewHolder.setVisibility(R.id.music_indicator, View.INVISIBLE);
            }
        } else {
            recycleViewHolder.setText(R.id.member_favorite_name, rowsBean.getResourceTitle());
            // Completed resources show a total-episode label and others an updated-to label, both
            // built from getEpisodes.
            if (rowsBean.isCompleted()) {
                recycleViewHolder.setText(R.id.member_favorite_subheading, "共" + rowsBean.getEpisodes() + "集");
            } else {
                recycleViewHolder.setText(R.id.member_favorite_subheading, "更新到" + rowsBean.getEpisodes() + "集");
            }
            String totalCount = rowsBean.getTotalHotCount() + "";
            try {
                recycleViewHolder.setText(R.id.member_favorite_watch_count, TotalCountUtil.showTipsCount(totalCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            recycleViewHolder.setImageByUrlWithCorner(R.id.member_favorite_img, rowsBean.getResourceImg(), 16);
            View collectDownload = recycleViewHolder.getView(R.id.member_favorite_collect_download);
            collectDownload.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });
        }
        // Set for both layouts. The inner element's own listener takes its taps, while the rest of
        // the row lands here with the same position.
        recycleViewHolder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
