/*
 * Binds watch-history rows in one of two layouts chosen by the fixed showType string. Each row
 * adds an edit-mode checkbox driven by the shared Edit object and the row's selected flag. For
 * "A", a row shows rank, name, subtitle with a fallback label, hot count, cover and a playing
 * indicator, with the download element hidden. Otherwise a row shows name, a watched-minutes line
 * and cover. All taps go to one weakly held listener with the bind-time position.
 */
package com.belmenex.narrate.center.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.Edit;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;

import java.lang.ref.WeakReference;
import java.util.List;

/*
 * description : 观看历史
 */
public class WatchHistoryAdapter extends BaseRecycleAdapter<WatchHistoryBean.RowsBean> {
    private String showType;
    private WeakReference<BaseRecycleItemClick> weakReference;
    /**
     * Shared with the caller and read on each bind, so a toggle takes effect only after the rows
     * are rebound.
     */
    private Edit edit;

    public WatchHistoryAdapter(List<WatchHistoryBean.RowsBean> list, String showType, Edit edit, BaseRecycleItemClick itemClick) {
        // Layout id 0 is passed because onCreateViewHolder inflates the layouts itself.
        super(list, 0);
        this.showType = showType;
        this.edit = edit;
        weakReference = new WeakReference<>(itemClick);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets type 1 for "A" and 0 otherwise.
        return "A".equals(showType) ? 1 : 0;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_center_item_watch_history_baby_see, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_center_item_favorite_listener, viewGroup, false);
        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, WatchHistoryBean.RowsBean rowsBean, List<WatchHistoryBean.RowsBean> list, int position) {
        if (edit.isEditeState()) {
            recycleViewHolder.setVisibility(R.id.favorite_media_check, View.VISIBLE);
        } else {
            recycleViewHolder.setVisibility(R.id.favorite_media_check, View.GONE);
        }
        // The tick is set in both branches, so recycled rows never keep another item's state.
        if (rowsBean.isSelected()) {
            ((CheckBox) (recycleViewHolder.getView(R.id.favorite_media_check))).setChecked(true);
        } else {
            ((CheckBox) (recycleViewHolder.getView(R.id.favorite_media_check))).setChecked(false);
        }

        if ("A".equals(showType)) {
            // The rank is one-based: position 4 shows "5".
            recycleViewHolder.setText(R.id.favorite_audio_sort, position + 1 + "");
            recycleViewHolder.setText(R.id.favorite_audio_name, rowsBean.getResourceName());
            recycleViewHolder.setText(R.id.favorite_audio_subheading, TextUtils.isEmpty(rowsBean.getResourceSubtitle()) ? "宝宝听" : rowsBean.getResourceSubtitle());
            recycleViewHolder.setVisibility(R.id.favorite_audio_download_des, View.GONE);

            String totalCount = rowsBean.getHotCount() + "";
            // Exceptions from showTipsCount are logged and skipped, leaving whatever count text
            // the recycled view held.
            try {
                recycleViewHolder.setText(R.id.favorite_audio_watch_count, TotalCountUtil.showTipsCount(totalCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            recycleViewHolder.setImageByUrl(R.id.favorite_audio_img, rowsBean.getResourceImag());

            View itemDownloadDes = recycleViewHolder.getView(R.id.favorite_audio_download_des);
            itemDownloadDes.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });
            // GONE, unlike INVISIBLE, frees the indicator's space when the row is not playing.
            if (rowsBean.isPlaying()) {
                recycleViewHolder.setVisibility(R.id.music_indicator, View.VISIBLE);
            } else {
                recycleViewHolder.setVisibility(R.id.music_indicator, View.GONE);
            }
        } else {
            recycleViewHolder.setText(R.id.collect_name, rowsBean.getResourceName());
            // getSeek is shown as-is inside a minutes label, with no conversion here.
            recycleViewHolder.setText(R.id.subheading, "观看到" + rowsBean.getSeek() + "分钟");
            recycleViewHolder.setImageByUrl(R.id.collect_img, rowsBean.getResourceImag());
        }

        // Whole-row taps report the same position as inner-element taps; the listener tells them
        // apart by the view it receives.
        recycleViewHolder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
