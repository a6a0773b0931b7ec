/*
 * Binds download-list rows showing a cover, a title, a status text and icon, a progress bar and a
 * formatted total size, with selection checkboxes shown only in edit state. A full bind goes
 * through convert, while a notify carrying any payload takes a shortcut that refreshes only the
 * progress bar. setEditState flips the edit flag and rebinds every row.
 */
package com.belmenex.narrate.center.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MediaDownloadAdapter extends BaseRecycleAdapter<WatchVideoEntity> {
    /**
     * Read on each bind; change it only through setEditState so the rows are refreshed.
     */
    private boolean isEditState;

    public MediaDownloadAdapter(List<WatchVideoEntity> list, int mLayoutId, BaseRecycleItemClick itemClickListener) {
        super(list, mLayoutId, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. The contents of a non-empty list are never
        // inspected, so any payload triggers the progress-only path.
        if (payloads.isEmpty()) {
            // Falls back to the base adapter's full bind.
            super.onBindViewHolder(holder, position);
        } else {
            // partial refresh: only the download progress changes
            WatchVideoEntity videoEntity = mList.get(position);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_download_video);
            progressBar.setProgress(videoEntity.getDown_present());
        }
    }

    @Override
    protected void convert(BaseRecycleViewHolder recycleViewHolder, WatchVideoEntity entity, List<WatchVideoEntity> mList, int position) {
        // The listener is inherited from BaseRecycleAdapter; taps report the position captured at
        // this bind.
        recycleViewHolder.itemView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });

        recycleViewHolder.setImageByUrl(R.id.iv_video_cover, entity.getVideo_pic());
        recycleViewHolder.setText(R.id.tv_video_title, entity.getVideo_name());

        recycleViewHolder.setVisibility(R.id.cb_select, isEditState() ? View.VISIBLE : View.GONE);
        CheckBox selectCheckbox = (CheckBox) recycleViewHolder.getView(R.id.cb_select);
        // Set on every bind so recycled rows do not carry another item's tick.
        selectCheckbox.setChecked(entity.selected);

        TextView tv_download_video_stats = (TextView) recycleViewHolder.getView(R.id.tv_download_video_stats);
        TextView tvVideoTotalSize = (TextView) recycleViewHolder.getView(R.id.tv_video_total_size);
        ImageView iv_video_state = (ImageView) recycleViewHolder.getView(R.id.iv_video_state);
        ProgressBar progress_download_video = (ProgressBar) recycleViewHolder.getView(R.id.progress_download_video);

        // All three are made visible first because the else branch below hides them, and a
        // recycled row may arrive with them hidden.
        tv_download_video_stats.setVisibility(View.VISIBLE);
        iv_video_state.setVisibility(View.VISIBLE);
        progress_download_video.setVisibility(View.VISIBLE);

        // States 0 and 1 each get their own text and icon; any other value hides the status text,
        // icon and progress bar.
        if (entity.getDownState() == 0) {
            tv_download_video_stats.setText("正在下载");
            recycleViewHolder.setImageByUrl(R.id.iv_video_state, R.drawable.alivc_download_pause);
        } else if (entity.getDownState() == 1) {
            tv_download_video_stats.setText("暂停");
            recycleViewHolder.setImageByUrl(R.id.iv_video_state, R.drawable.alivc_download_downloading);
        } else {
            tv_download_video_stats.setVisibility(View.GONE);
            iv_video_state.setVisibility(View.GONE);
            recycleViewHolder.getView(R.id.progress_download_video).setVisibility(View.GONE);
        }
        // Progress is still written when the bar is hidden.
        progress_download_video.setProgress(entity.getDown_present());
        tvVideoTotalSize.setText(formatSizeDecimal(entity.getFile_size()));
    }

    /**
     * Formats bytes as KB below 1024 KB and as MB from there on, with one decimal: 1572864 bytes
     * is 1536 KB, which becomes 1.5 MB and returns "1.5MB". The two-place half-up scale is then
     * formatted again to one place by String.format.
     */
    private String formatSizeDecimal(long fileSize) {
        // Float division keeps the fraction: 1536 bytes gives 1.5 KB, shown as "1.5KB", and
        // 512 bytes gives "0.5KB".
        float sizeKB = (fileSize / 1024f) * 1.0f;
        BigDecimal bigDecimalKB = new BigDecimal(sizeKB);
        if ((sizeKB) < 1024) {
            return String.format("%.1f", bigDecimalKB.setScale(2, RoundingMode.HALF_UP)) + "KB";
        } else {
            float sizeMB = (sizeKB / 1024) * 1.0f;
            BigDecimal bigDecimalMB = new BigDecimal(sizeMB);
            return String.format("%.1f", bigDecimalMB.setScale(2, RoundingMode.HALF_UP)) + "MB";
        }
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
        notifyDataSetChanged();
    }
}
