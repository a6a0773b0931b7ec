/*
 * Binds the hot search keyword list. Each row shows its rank, counted from one, and its keyword.
 * The top three ranks are colored red, green and blue, and all others gray. Clicking a row reports
 * its position to a weakly held listener.
 */
package com.belmenex.narrate.media.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;
import com.belmenex.narrate.media.R;
import com.belmenex.narrate.resource.bean.HotLetterBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotLetterAdapter extends BaseRecycleAdapter<HotLetterBean.RowsBean> {
    /**
     * A weak reference, so the adapter does not keep the listener alive. The base adapter gets no
     * listener, so clicks go only through this field.
     */
    private WeakReference<BaseRecycleItemClick> weakReference;
    public HotLetterAdapter(List<HotLetterBean.RowsBean> mList, @LayoutRes int itemId
            , BaseRecycleItemClick listener) {
        super(mList, itemId);
        weakReference=new WeakReference<>(listener);
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, HotLetterBean.RowsBean entity, List<HotLetterBean.RowsBean> list, int position) {
        // Position 0 shows rank 1.
        holder.setText(R.id.index,""+(position+1));
        holder.setText(R.id.hot_name,entity.getKeyWord());
        // Every branch sets both colors because holders are reused; a gray row reused at position
        // 0 must turn red again.
        if(position == 0){
            ((TextView) holder.getView(R.id.index)).setTextColor(Color.RED);
            ((TextView) holder.getView(R.id.hot_name)).setTextColor(Color.RED);
        }else if(position == 1){
            ((TextView) holder.getView(R.id.index)).setTextColor(Color.GREEN);
            ((TextView) holder.getView(R.id.hot_name)).setTextColor(Color.GREEN);
        } else if(position == 2){
            ((TextView) holder.getView(R.id.index)).setTextColor(Color.BLUE);
            ((TextView) holder.getView(R.id.hot_name)).setTextColor(Color.BLUE);
        }else{
            ((TextView) holder.getView(R.id.index)).setTextColor(Color.GRAY);
            ((TextView) holder.getView(R.id.hot_name)).setTextColor(Color.GRAY);
        }
        // Ignores the click once the listener has been collected.
        holder.convertView.setOnClickListener(v -> {
            if (weakReference.get()!=null){
                weakReference.get().onItemClick(v,position);
            }
        });
    }
}
