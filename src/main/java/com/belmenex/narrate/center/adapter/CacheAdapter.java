/*
 * Binds cached video entries into one of two row layouts chosen by the fixed showType string. When
 * showType is "A", rows show name, subtitle and a rounded cover, with several extras hidden.
 * Otherwise rows show cover, subtitle, a cached/total size text and a disabled SeekBar that serves
 * as a read-only percentage. Click callbacks go through a weakly held listener.
 */
package com.belmenex.narrate.center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.FileUtil;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/*
 * description : 下载管理适配器
 */
public class CacheAdapter extends BaseRecycleAdapter<WatchVideoEntity> {
    /**
     * Fixed for the adapter's life, so every row gets the same view type and layout.
     */
    private String showType;
    /**
     * Held weakly so the adapter does not keep the listener alive; clicks are dropped once the
     * listener has been collected.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;

    public CacheAdapter(List<WatchVideoEntity> videoList, int mLayoutId, String showType, BaseRecycleItemClick itemClick) {
        super(videoList, mLayoutId);
        this.showType = showType;
        weakReference = new WeakReference<>(itemClick);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for "A" and 0 for anything else, including null, because equals is called on
        // the literal.
        return "A".equals(showType) ? 1 : 0;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cache_baby, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_center_item_favorite_listener, viewGroup, false);
        }
        return new BaseRecycleViewHolder(view);
    }


    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, WatchVideoEntity entity, List<WatchVideoEntity> mList, int position) {
        if ("A".equals(showType)) {
            recycleViewHolder.setText(R.id.favorite_audio_name, entity.getVideo_name());
            recycleViewHolder.setText(R.id.favorite_audio_subheading, entity.getVideo_subname());
            recycleViewHolder.setVisibility(R.id.favorite_audio_watch_count_img, View.GONE);
            recycleViewHolder.setVisibility(R.id.favorite_audio_sort, View.GONE);
            recycleViewHolder.setVisibility(R.id.favorite_audio_download_des, View.GONE);
            recycleViewHolder.setVisibility(R.id.favorite_audio_watch_count, View.GONE);

            recycleViewHolder.setImageByUrlWithCorner(R.id.favorite_audio_img, entity.getVideo_pic(), 16);
            View itemDownloadDes = recycleViewHolder.getView(R.id.favorite_audio_download_des);
            // The listener receives the position captured at bind time, so the list must be
            // rebound after inserts or removals for the index to stay current.
            itemDownloadDes.setOnClickListener(v -> {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            });
        } else {
            recycleViewHolder.setImageByUrlWithCorner(R.id.cache_image, entity.getVideo_pic(), 16);
            recycleViewHolder.setText(R.id.cache_name, entity.getVideo_subname());

            recycleViewHolder.setText(R.id.cache_size, FileUtil.getFileSize(entity.getCache_size()) + "/" + FileUtil.getFileSize(entity.getFile_size()));
            SeekBar view = (SeekBar) recycleViewHolder.getView(R.id.cache_seek);
            // Disabled so the user cannot drag it; progress is set only by the code below.
            view.setEnabled(false);

            BigDecimal cache_size = new BigDecimal(entity.getCache_size());
            BigDecimal file_size = new BigDecimal(entity.getFile_size());
            //这样就得到了百分比
            BigDecimal divide = file_size.signum() == 0 ? BigDecimal.ZERO : cache_size.divide(file_size, 4, RoundingMode.HALF_UP);
            // Scaled to 0..100, with intValue dropping the fraction: 0.3333 becomes 33.33 and then
            // 33.
            int progress = divide.multiply(new BigDecimal(100)).intValue();
            view.setProgress(progress);
        }
    }
}
