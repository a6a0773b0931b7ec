/*
 * Binds video playlist entries to a name, a picture and a background that marks the current entry,
 * and getCurrent finds that entry's index. Item clicks go to the listener that was given to the
 * base adapter.
 */
package com.belmenex.narrate.media.adapter;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.PlayVideoNav;

import java.util.List;

public class NetVideoListAdapter extends BaseRecycleAdapter<PlayVideoNav.PlayNavBean.ResourceDetailsBean> {
    public NetVideoListAdapter(List<PlayVideoNav.PlayNavBean.ResourceDetailsBean> dataList, int layoutId, BaseRecycleItemClick listener) {
        super(dataList,layoutId,listener);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, PlayVideoNav.PlayNavBean.ResourceDetailsBean entity, List<PlayVideoNav.PlayNavBean.ResourceDetailsBean> list, int position) {
        holder.setText(R.id.video_name,entity.getResourceName());
        holder.setImageByUrl(R.id.video_pic,entity.getResourceImg());
        // Both backgrounds are set explicitly so a reused view of the current entry does not stay
        // highlighted.
        if (entity.isCurrent()){
            holder.itemView.setBackgroundResource(R.drawable.circle_back_video_list_check);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.circle_back_video_list_normal);
        }
        holder.itemView.setOnClickListener(v -> {
            if (weakReference.get()!=null){
                weakReference.get().onItemClick(v,position);
            }
        });
    }

    //找到当前播放的位置
    public int getCurrent(){
        // Returns the index of the first entry flagged as current. If no entry is flagged, the
        // loop ends with i equal to the list size, so three entries with no current one give 3,
        // which callers can compare against the size.
        int i=0;
        for (PlayVideoNav.PlayNavBean.ResourceDetailsBean entity:mList){
            if (entity.isCurrent()){
                return i;
            }
            i++;
        }
        return i;
    }
}
