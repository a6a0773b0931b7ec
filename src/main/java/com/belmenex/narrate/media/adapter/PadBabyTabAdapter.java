/*
 * Binds channel tabs, drawing selected tabs white on a red background and the rest gray. Clicking
 * an unselected tab moves the selection to it, redraws the list and then reports the position.
 * preBean tracks the selected row across binds and clicks, and changeTab moves the selection back
 * to the first tab.
 */
package com.belmenex.narrate.media.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.ResourceChannel;

import java.util.List;

public class PadBabyTabAdapter extends BaseRecycleAdapter<ResourceChannel.RowsBean> {
    /**
     * Holds the last selected row seen while binding or clicking. A click or changeTab clears this
     * row's flag before replacing it, so an earlier bind of a selected row must have set it.
     */
    private ResourceChannel.RowsBean preBean;


    public PadBabyTabAdapter(List<ResourceChannel.RowsBean> mList, int itemId, BaseRecycleItemClick listener) {
        super(mList, itemId, listener);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceChannel.RowsBean s, List<ResourceChannel.RowsBean> list, int position) {
        TextView textView = (TextView) holder.getView(R.id.pad_baby_tab);
        if (s.isSelect()) {
            textView.setBackgroundResource(R.drawable.circle_back_red);
            textView.setTextColor(Color.WHITE);
            preBean = s;
        } else {
            textView.setBackground(null);
            textView.setTextColor(Color.GRAY);
        }
        textView.setText(s.getChannelDesc());
        textView.setTag(position);
        //点击监听
        textView.setOnClickListener(v -> {
            if (weakReference.get()!=null){
                // Clicking the already selected tab does nothing. The listener is called only
                // after the flags change and the list is redrawn.
                if (!s.isSelect()){
                    s.setSelect(true);
                    preBean.setSelect(false);
                    preBean=s;
                    notifyDataSetChanged();
                    weakReference.get().onItemClick(v,position);
                }
            }
        });
    }


    //选中第一个标签
    public void changeTab(){
        // Moves the selection back to the first row and redraws, so selecting tab 3 and then
        // calling this returns to tab 0. The list must hold at least one row.
        mList.get(0).setSelect(true);
        preBean.setSelect(false);
        preBean = mList.get(0);
        notifyDataSetChanged();
    }

}
