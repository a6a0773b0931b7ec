/*
 * Binds watch-history cards and picks one of three looks from the resource name. An empty name
 * shows a "登录查看" (log in to view) placeholder, "0" shows a full-width "暂无历史记录" (no history yet)
 * card, and anything else shows a real entry with "观看至:N分钟" (watched to N minutes). Image margins
 * are then adjusted by position, and clicks pass the position to the listener reference kept by
 * the base class.
 */
package com.belmenex.narrate.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.WatchHistoryBean;
import com.belmenex.narrate.resource.util.DisplayUtils;

import java.util.List;

/**
 * Function: 观看历史adapter
 */
public class MainWatchHistoryAdapter extends BaseRecycleAdapter<WatchHistoryBean.RowsBean> {
    public MainWatchHistoryAdapter(List<WatchHistoryBean.RowsBean> datas, int layoutId,
                                   BaseRecycleItemClick baseRecycleItemClick) {
        super(datas, layoutId, baseRecycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, WatchHistoryBean.RowsBean bean,
                           List<WatchHistoryBean.RowsBean> dataList, int position) {

        DisplayUtils.getScreenWidthPixels(holder.itemView.getContext());

        // One ConstraintSet cloned from the card carries the margin changes for both the entry
        // branch and the position rules below.
        ConstraintLayout convertView = (ConstraintLayout) holder.convertView;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(convertView);
        if (TextUtils.isEmpty(bean.getResourceName())) {
            holder.setText(R.id.resource_name, bean.getResourceName());
            holder.setText(R.id.watch_progress, "登录查看");
            holder.setImageByUrl(R.id.resource_pic, R.mipmap.app_have_no_history);
        } else if ("0".equals(bean.getResourceName())) {
            holder.setText(R.id.resource_name, "暂无历史记录");
            holder.setImageByUrl(R.id.resource_pic, R.mipmap.app_have_no_history);
            holder.setText(R.id.watch_progress, "");
            // The "no history" card takes the full parent width instead of its layout's own width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);

        } else {
            // Real entries start with a left margin of 36 px. The position rules below may
            // overwrite it.
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.LEFT, 36);
            constraintSet.applyTo(convertView);
            holder.setText(R.id.resource_name, bean.getResourceName());
            holder.setImageByUrlCenterCrop(R.id.resource_pic, bean.getResourceImag());
            holder.setText(R.id.watch_progress, "观看至:" + bean.getSeek() + "分钟");
        }
        // With a single item the method returns here, before the position margins and before the
        // click listener is set.
        if (dataList.size() == 1)
            return;
        //第一个左边距36 右边距18
        if (position == 0) {
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.LEFT, 36);
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.RIGHT, 18);
        }

        //非第一列 左右边距都是18
        if (position % 4 != 0) {
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.LEFT, 18);
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.RIGHT, 18);
        }
        //最后一个左边距18 右边距36

        if (position == dataList.size() - 1) {
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.LEFT, 18);
            constraintSet.setMargin(R.id.resource_pic, ConstraintSet.RIGHT, 36);
        }

        constraintSet.applyTo(convertView);
        holder.itemView.setOnClickListener(v -> {
            // The click goes through only while the listener held by the base class has not been
            // collected.
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(v, position);
            }
        });
    }

}
