/*
 * Binds an "S"-type resource card through BaseQuickAdapter, starting with no data. It shows the
 * title, episode label, formatted total hot count and rounded image, and sets pixel margins on the
 * image that alternate from card to card. Clicks send position - 1 to a weakly held listener, so a
 * collected listener simply receives nothing.
 */
package com.belmenex.narrate.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.adapter.BaseQuickAdapter;
import com.belmenex.narrate.common.adapter.BaseViewHolder;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.lang.ref.WeakReference;

/**
 * Function: 展示类型为S的资源列表
 */
public class ChannelResourceSAdapter extends BaseQuickAdapter<ResourceListBean.RowsBean, BaseViewHolder> {
    private WeakReference<BaseRecycleItemClick> weakReference;

    public ChannelResourceSAdapter(int layoutResId, BaseRecycleItemClick click) {
        super(layoutResId, null);
        weakReference = new WeakReference<>(click);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResourceListBean.RowsBean bean, int position) {
        holder.setText(R.id.video_name, bean.getResourceTitle());
        if (bean.getCompleted()) {
            // The label is "共N集" (N episodes in total) when completed, otherwise "更新至N集" (updated
            // to episode N).
            holder.setText(R.id.video_classify, "共" + bean.getEpisodes() + "集");
        } else {
            holder.setText(R.id.video_classify, "更新至" + bean.getEpisodes() + "集");
        }

        String hotCount = bean.getTotalHotCount();
        // Formatting failures are printed and clear the count text.
        try {
            holder.setText(R.id.start_count, TotalCountUtil.showTipsCount(hotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.start_count, "");
        }
        holder.setImageByUrlWithCorner(R.id.video_img, bean.getResourceImg(), 10);
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout convertView = (ConstraintLayout) holder.convertView;
        constraintSet.clone(convertView);

        // Parity is taken on position - 1: position 1 → 0 → left 30 / right 15, position 2 → 1 →
        // left 15 / right 30, and position 0 → -1 also falls into the second case.
        if ((position - 1) % 2 == 0) {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 30);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 15);
            if (getItemCount() - 1 == position) {
            }
        } else {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 15);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 30);
        }
        // The cloned constraint set is applied back to the card so the new margins take effect.
        constraintSet.applyTo(convertView);

        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null) {
                // The listener receives position - 1, for example position 1 → 0.
                weakReference.get().onItemClick(v, position - 1);
            }
        });
    }
}
