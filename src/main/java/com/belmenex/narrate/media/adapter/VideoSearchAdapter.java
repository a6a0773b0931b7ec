/*
 * Shows search results as cards with a name, a subtitle and a thumbnail whose corners are rounded
 * by 6 dp converted to pixels. Taps on a card forward its position to the weakReference listener
 * of BaseRecycleAdapter. Each bind also rewrites the thumbnail's margins through a ConstraintSet
 * copied from the card's root, so that root must be a ConstraintLayout.
 */
package com.belmenex.narrate.media.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceListBean;
import com.belmenex.narrate.resource.util.DisplayUtils;

import java.util.List;

public class VideoSearchAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {

    public VideoSearchAdapter(List<ResourceListBean.RowsBean> list, int resId, BaseRecycleItemClick baseRecycleItemClick) {
        super(list, resId, baseRecycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceListBean.RowsBean data, List<ResourceListBean.RowsBean> list, final int position) {
        holder.setText(R.id.video_name, data.getResourceName());
        holder.setText(R.id.resource_sub, data.getResourceSubtitle());
        // The corner radius is 6 dp, converted to pixels for this device by DisplayUtils.dipToPx.
        holder.setImageByUrlWithCorner(R.id.video_pic, data.getResourceImg(), DisplayUtils.dipToPx(holder.itemView.getContext(), 6));
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
        // Two-column grid: wider outer margin on the side facing the screen edge.
        ConstraintSet constraintSet = new ConstraintSet();
        // The cast throws ClassCastException if the item layout's root is not a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.convertView;
        // clone copies the root's current constraints, so applyTo below changes only the margins
        // set here.
        constraintSet.clone(constraintLayout);
        // Even positions are the left column: position 4 gets left 30 and right 15, and position 5
        // gets 15 and 30. ConstraintSet.setMargin takes pixels, so these are raw pixels, not dp.
        if (position % 2 == 0) {
            constraintSet.setMargin(R.id.video_pic, ConstraintSet.LEFT, 30);
            constraintSet.setMargin(R.id.video_pic, ConstraintSet.RIGHT, 15);
        } else {
            constraintSet.setMargin(R.id.video_pic, ConstraintSet.LEFT, 15);
            constraintSet.setMargin(R.id.video_pic, ConstraintSet.RIGHT, 30);
        }
        // The top margin is the same for both columns; all three are set on every bind because
        // cells are recycled between columns.
        constraintSet.setMargin(R.id.video_pic, ConstraintSet.TOP, 30);
        constraintSet.applyTo(constraintLayout);
    }
}
