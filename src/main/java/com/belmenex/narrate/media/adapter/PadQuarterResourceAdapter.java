/*
 * Binds a flat list of episode rows, with no header, into item_quarter_list cells for a
 * RecyclerView. Each bind reads one row and sets the download button's background, label and
 * enabled flag from the row's download state. It then fills the image, name, episode number and
 * formatted view count. Two click listeners forward the row index to a weakly held
 * BaseRecycleItemClick.
 */
package com.belmenex.narrate.media.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.common.util.TotalCountUtil;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceChapterBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class PadQuarterResourceAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list live;
     * callers that change it must notify the adapter.
     */
    private List<ResourceChapterBean.RowsBean> mList;
    /**
     * The listener is held weakly, so the adapter does not keep it alive; each click checks get()
     * and drops the event once it has been collected.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;

    public PadQuarterResourceAdapter(List<ResourceChapterBean.RowsBean> list, BaseRecycleItemClick baseRecycleItemClick) {
        mList = list;
        this.weakReference = new WeakReference<>(baseRecycleItemClick);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_width and layout_height from the XML
        // are not applied; onBindViewHolder sets them itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quarter_list, null);
        return new BaseRecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, final int position) {
        // Full-width, content-height params replace the ones lost by inflating without a parent,
        // and they are set on every bind.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        ResourceChapterBean.RowsBean rowsBean = mList.get(position);
        TextView downLoadImg = (TextView) holder.getView(R.id.media_collect_download);
        // State 0 is the only enabled case and the only one with the circular background; states
        // 1, 2 and 3 clear the background and disable the button, each with its own label.
        if (rowsBean.getDownloadState() == 0) {
            downLoadImg.setBackgroundResource(R.drawable.circle_back_download);
            downLoadImg.setText("下载");
            downLoadImg.setEnabled(true);
        } else if (rowsBean.getDownloadState() == 1) {
            downLoadImg.setBackground(null);
            downLoadImg.setText("下载中");
            downLoadImg.setEnabled(false);
        } else if (rowsBean.getDownloadState() == 2) {
            downLoadImg.setBackground(null);
            downLoadImg.setText("已下载");
            downLoadImg.setEnabled(false);
        } else if (rowsBean.getDownloadState() == 3) {
            downLoadImg.setBackground(null);
            downLoadImg.setText("等待中");
            downLoadImg.setEnabled(false);
        }
        holder.setImageByUrl(R.id.collect_img, rowsBean.getResourceImg());
        holder.setText(R.id.collect_name, rowsBean.getResourceName());
        // Episode label built from the row's priority, so a priority of 5 puts 5 between the two
        // characters.
        holder.setText(R.id.subheading, "第" + rowsBean.getPriority() + "集");
        // The hot count is turned into a string for TotalCountUtil.showTipsCount; if that throws,
        // the trace is printed and watch_count keeps its earlier text.
        String totalCounts = rowsBean.getHotCount() + "";
        try {
            holder.setText(R.id.watch_count, TotalCountUtil.showTipsCount(totalCounts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole cell and the download button report the same position, so the listener tells
        // them apart by the View passed in; position is the value captured at bind time.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
        holder.getView(R.id.media_collect_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
    }
}
