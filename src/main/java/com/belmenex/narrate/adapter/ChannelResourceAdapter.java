/*
 * Lays out a list of resources where every row uses the same show type given at construction: "S"
 * rows get the episode card, all others get the collect row. Clicks report the adapter position to
 * a listener held only weakly.
 */
package com.belmenex.narrate.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Function: 用于资源列表的排列
 */
public class ChannelResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    private List<ResourceListBean.RowsBean> mList;
    private String showType;
    /**
     * Held weakly so the adapter does not keep the listener alive. Once it is collected, clicks
     * are ignored.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;

    public ChannelResourceAdapter(List<ResourceListBean.RowsBean> mList, String showType,
                                  BaseRecycleItemClick baseRecycleItemClick) {
        weakReference = new WeakReference<>(baseRecycleItemClick);
        this.mList = mList;
        this.showType = showType;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type because showType is fixed for the whole adapter.
        if ("S".equals(showType)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Inflating with a null parent means the layout root's own layout_ parameters are not
            // applied.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_see, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reousce_collect, null);
        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {

        if ("S".equals(showType)) {
            holder.setText(R.id.video_name, mList.get(position).getResourceTitle());
            if (mList.get(position).getCompleted()) {
                // The label is "共N集" (N episodes in total) when completed, otherwise "更新至N集"
                // (updated to episode N).
                holder.setText(R.id.video_classify, "共" + mList.get(position).getEpisodes() + "集");
            } else {
                holder.setText(R.id.video_classify, "更新至" + mList.get(position).getEpisodes() + "集");
            }

            String hotCount = mList.get(position).getTotalHotCount();
            try {
                // On a formatting error the stack trace is printed and the previous text stays.
                holder.setText(R.id.start_count, TotalCountUtil.showTipsCount(hotCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setImageByUrlWithCorner(R.id.video_img, mList.get(position).getResourceImg(), 16);
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout convertView = (ConstraintLayout) holder.convertView;
            constraintSet.clone(convertView);

            // Pixel margins alternate by position: even rows (0, 2, …) get left 30 / right 15, odd
            // rows get left 15 / right 30.
            if (position % 2 == 0) {
                constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 30);
                constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 15);
            } else {
                constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 15);
                constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 30);
            }
            constraintSet.applyTo(convertView);
        } else {
            holder.setText(R.id.collect_name, mList.get(position).getResourceName());
            // Unlike the other adapters, the subheading here comes from getResourceFrom rather
            // than the subtitle.
            holder.setText(R.id.subheading, mList.get(position).getResourceFrom());
            String hotCount = mList.get(position).getHotCount() + "";
            try {
                holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(hotCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setImageByUrlWithCorner(R.id.collect_img, mList.get(position).getResourceImg(), 16);
        }

        holder.convertView.setOnClickListener((view) -> {
            if (weakReference.get() != null) {
                weakReference.get().onItemClick(view, position);
            }
        });
    }
}
