/*
 * Lists playable videos with a name and thumbnail, and highlights the one marked current with its
 * own background. Taps forward the position to the weakReference listener of BaseRecycleAdapter,
 * and getCurrent scans mList for the marked item.
 */
package com.belmenex.narrate.media.adapter;

import android.view.View;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.VideoPlayList;

import java.util.List;

public class VideoListAdapter extends BaseRecycleAdapter<VideoPlayList.ResourceDetailsBean> {

    public VideoListAdapter(List<VideoPlayList.ResourceDetailsBean> list, int resId, BaseRecycleItemClick baseRecycleItemClick) {
        super(list, resId, baseRecycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, VideoPlayList.ResourceDetailsBean data, List<VideoPlayList.ResourceDetailsBean> list, final int position) {
        holder.setText(R.id.video_name, data.getResourceName());
        holder.setImageByUrl(R.id.video_pic, data.getResourceImg());
        // Both branches set a background, so a recycled cell that was once current does not keep
        // the highlight.
        if (data.isCurrent()) {
            holder.itemView.setBackgroundResource(R.drawable.circle_back_video_list_check);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.circle_back_video_list_normal);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weakReference.get() != null) {
                    weakReference.get().onItemClick(v, position);
                }
            }
        });
    }

    // Index of the first current item, or the list size if none is current.
    public int getCurrent() {
        // For example, flags false, true, false give 1; with none current, 3 items give 3, one
        // past the last index.
        int position = 0;
        for (VideoPlayList.ResourceDetailsBean data : mList) {
            if (data.isCurrent()) {
                break;
            }
            position++;
        }
        return position;
    }
}
