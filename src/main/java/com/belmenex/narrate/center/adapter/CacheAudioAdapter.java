/*
 * Binds cached audio entries into rows with cover, name and subtitle. Each row also has a checkbox
 * whose visibility follows the shared Edit state and whose tick follows the entity's selected
 * flag. Row clicks go to the listener passed to the base adapter.
 */
package com.belmenex.narrate.center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.video.entity.WatchVideoEntity;
import com.belmenex.narrate.resource.bean.Edit;

import java.util.List;

public class CacheAudioAdapter extends BaseRecycleAdapter<WatchVideoEntity> {
    /**
     * Shared with the caller and read on every bind, so toggling it shows or hides the checkboxes
     * only after the rows are rebound.
     */
    private Edit edit;

    public CacheAudioAdapter(List<WatchVideoEntity> mList, int mLayoutId, Edit edit, BaseRecycleItemClick itemClickListener) {
        super(mList, mLayoutId, itemClickListener);
        this.edit = edit;
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, WatchVideoEntity entity, List<WatchVideoEntity> mList, int position) {
        if (edit.isEditeState()) {
            holder.setVisibility(R.id.favorite_audio_sort, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.favorite_audio_sort, View.GONE);
        }
        // Both branches set the tick explicitly, so a recycled row never keeps the previous item's
        // state.
        if (entity.selected) {
            ((CheckBox) (holder.getView(R.id.favorite_audio_sort))).setChecked(true);
        } else {
            ((CheckBox) (holder.getView(R.id.favorite_audio_sort))).setChecked(false);
        }

        holder.setImageByUrl(R.id.favorite_audio_img, entity.getVideo_pic());
        holder.setText(R.id.favorite_audio_name, entity.getVideo_name());

        // An empty or null subtitle falls back to a fixed label.
        holder.setText(R.id.favorite_audio_subheading, TextUtils.isEmpty(entity.getVideo_subname()) ? "宝宝听" : entity.getVideo_subname());
        // weakReference is inherited from BaseRecycleAdapter; the click is ignored if the listener
        // is gone.
        holder.itemView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }
}
