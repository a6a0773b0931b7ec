/*
 * Renders resource rows in one of two layouts, chosen by whether the row's show type is "S". "S"
 * rows become video cards with a title, an episode label, a hot count, a rounded image and
 * left/right margins that alternate with position. Other rows become collect-style rows with a
 * name, a subtitle, a hot count and a download button whose label and enabled state follow the
 * download state. getItemViewType and convert test the same "S" value, so the inflated layout
 * always matches the method that fills it. Taps go to the base class's click listener through
 * weakReference.
 */
package com.belmenex.narrate.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.List;

public class NewBabySeeChannelResourceAdapter extends BaseRecycleAdapter<ResourceListBean.RowsBean> {

    /**
     * The layoutId is handed to the base class, but onCreateViewHolder below inflates its own two
     * layouts.
     */
    public NewBabySeeChannelResourceAdapter(List<ResourceListBean.RowsBean> mList, int layoutId, BaseRecycleItemClick click) {
        super(mList, layoutId, click);
    }


    /**
     * View type 1 inflates item_baby_see and any other type inflates item_reousce_collect; passing
     * false leaves attaching the view to the RecyclerView.
     */
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_see, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reousce_collect, parent, false);
        }
        return new BaseRecycleViewHolder(view);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, List<ResourceListBean.RowsBean> mList, final int position) {
        // The constant-first equals handles a null show type, which falls through to the
        // collect-style layout.
        if ("S".equals(bean.getShowType())) {
            showTypeS(holder, bean, position);
        } else {
            showTypeE(holder, bean, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the test in convert, or a row would be bound into a layout
        // without its view ids.
        return "S".equals(mList.get(position).getShowType()) ? 1 : 0;
    }

    private void showTypeE(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, final int position) {
        holder.setText(R.id.collect_name, bean.getResourceName());
        holder.setText(R.id.subheading,bean.getResourceSubtitle());
        // The hot count is turned into a String for showTipsCount; if that call throws, the
        // exception is logged and the count label is not set.
        String totalHotCount = bean.getHotCount()+"";
        try {
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(totalHotCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setImageByUrlWithCorner(R.id.collect_img, bean.getResourceImg(),10);
        // The position reported is the one captured when this row was bound, and the click is
        // dropped when get() returns null.
        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null)
                weakReference.get().onItemClick(v, position);
        });
        // The download button reports the same position as the row, so the listener tells them
        // apart by the clicked view.
        holder.getView(R.id.collect_download).setOnClickListener(v -> {
            if (weakReference.get() != null)
                weakReference.get().onItemClick(v, position);
        });
        TextView view = (TextView) holder.getView(R.id.collect_download);
        // Only state 0 gets the download background and an enabled button; states 1, 2 and 3 clear
        // the background, set their text and disable it, and any other value leaves the button as
        // it was.
        if (bean.getDownloadState() == 0) {
            view.setBackgroundResource(R.drawable.circle_back_download);
            view.setText("下载");
            view.setEnabled(true);
        } else if (bean.getDownloadState() == 1) {
            view.setBackground(null);
            view.setText("下载中");
            view.setEnabled(false);
        } else if (bean.getDownloadState() == 2) {
            view.setBackground(null);
            view.setText("已下载");
            view.setEnabled(false);
        } else if (bean.getDownloadState() == 3) {
            view.setBackground(null);
            view.setText("等待中");
            view.setEnabled(false);
        }
    }

    private void showTypeS(BaseRecycleViewHolder holder, ResourceListBean.RowsBean bean, final int position) {
        holder.setText(R.id.video_name, bean.getResourceTitle());
        // Completed series show "共N集" (N episodes in total); others show "更新至N集" (updated to
        // episode N).
        if (bean.getCompleted()) {
            holder.setText(R.id.video_classify, "共" + bean.getEpisodes() + "集");
        }else {
            holder.setText(R.id.video_classify, "更新至" + bean.getEpisodes() + "集");
        }

        // Unlike the collect row, a formatting failure here clears the label to an empty string.
        String totalHotCount = bean.getTotalHotCount();
        try {
            holder.setText(R.id.start_count, TotalCountUtil.showTipsCount(totalHotCount));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.start_count, "");
        }
        holder.setImageByUrlWithCorner(R.id.video_img, bean.getResourceImg(),10);
        // The item root must be a ConstraintLayout or the cast throws; the set copies its current
        // constraints, changes only the image margins and writes them back.
        int constraintPosition = position;
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout layout = (ConstraintLayout) holder.convertView;
        constraintSet.clone(layout);
        // Odd positions take left 30 and right 15: position 1 gives (1-1)%2 = 0. Even positions
        // take left 15 and right 30, including position 0, since Java's -1 % 2 is -1.
        if ((constraintPosition - 1) % 2 == 0) {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 30);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 15);
            int bottomPosition = getItemCount() - 1;
        } else {
            constraintSet.setMargin(R.id.video_img, ConstraintSet.LEFT, 15);
            constraintSet.setMargin(R.id.video_img, ConstraintSet.RIGHT, 30);
        }
        constraintSet.applyTo(layout);

        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get() != null)
                weakReference.get().onItemClick(v, position);
        });
    }
}
