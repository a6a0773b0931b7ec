package com.belmenex.narrate.common.adapter;

import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmenex.narrate.common.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;

import java.util.List;

/**
 * Age options of the picker popup (MvpBaseFragment.showPopWindow). The entry equal to age is drawn
 * as checked. Picking an entry tells the listener, checks it and closes the popup, which has no
 * other close button.
 */
public class PopAgeAdapter extends BaseRecycleAdapter<String> {
    /**
     * Held strongly: the caller passes a lambda that nothing else keeps.
     */
    private BaseRecycleItemClick listener;
    private String age;
    private PopupWindow popupWindow;

    public PopAgeAdapter(List<String> list, int layout, String age, PopupWindow popupWindow, BaseRecycleItemClick recycleItemClick) {
        super(list, layout);
        this.listener = recycleItemClick;
        this.age = age;
        this.popupWindow = popupWindow;
    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, String bean, List<String> list, int position) {
        holder.setText(R.id.age_item, bean);
        TextView textView = holder.getView(R.id.age_item);
        if (bean.equals(age)) {
            textView.setBackgroundResource(R.drawable.circel_back_age_check);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.circle_back_btn);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.gray));
        }
        textView.setOnClickListener(view -> {
            listener.onItemClick(view, position);
            age = bean;
            notifyDataSetChanged();
            popupWindow.dismiss();
        });
    }
}
