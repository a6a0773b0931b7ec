/*
 * Renders channel rows as tabs, drawing rows whose select flag is set with the theme background
 * and white text and the rest plain gray. preBean tracks the selected row: binding updates it, and
 * a click or changeTab moves the flag from preBean to the new row and redraws every row.
 */
package com.belmenex.narrate.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.resource.bean.ResourceChannel;

import java.util.List;

public class PadBabyTabAdapter extends BaseRecycleAdapter<ResourceChannel.RowsBean> {
    private ResourceChannel.RowsBean preBean;


    public PadBabyTabAdapter(List<ResourceChannel.RowsBean> list, int layout, BaseRecycleItemClick recycleItemClick) {
        super(list, layout, recycleItemClick);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, ResourceChannel.RowsBean bean, List<ResourceChannel.RowsBean> list, int position) {
        TextView textView=(TextView)holder.getView(R.id.pad_baby_tab);
        if(bean.isSelect()){
            textView.setBackgroundResource(R.drawable.circle_back_theme);
            textView.setTextColor(Color.WHITE);
            // Binding records the selected row here, so preBean is only set once a selected row
            // has been bound or changeTab has run.
            preBean=bean;
        }else{
            textView.setBackground(null);
            textView.setTextColor(Color.GRAY);
        }
        textView.setText(bean.getChannelDesc());
        textView.setTag(position);
        textView.setOnClickListener(view -> {
            //每次点击之前，取消上一次的
            if (weakReference.get() != null&&!bean.isSelect()) {
                bean.setSelect(true);
                preBean.setSelect(false);
                preBean=bean;
                notifyDataSetChanged();
                weakReference.get().onItemClick(view, position);

            }
        });

    }

    /**
     * Clears the flag on preBean and selects the first row. The list must not be empty.
     */
    public void changeTab(){
        preBean.setSelect(false);
        mList.get(0).setSelect(true);
        preBean=mList.get(0);
        notifyDataSetChanged();
    }
}
