/*
 * Shows a list of age strings as round buttons, drawing the one equal to the current age with the
 * checked background and white text and the rest with the plain background and gray text. A click
 * reports the position to the callback, then makes that item the current age and redraws every row
 * so the highlight moves to it.
 */
package com.belmenex.narrate.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.recycle.BaseRecycleAdapter;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.base.recycle.BaseRecycleViewHolder;

import java.util.List;

public class PadAgeAdapter extends BaseRecycleAdapter<String> {
    /**
     * Click callback; when it is null, a click neither reports anything nor changes the
     * highlighted age.
     */
    private BaseRecycleItemClick weakReference;
    private String age;

    public PadAgeAdapter(List<String> list, int layout,String age, BaseRecycleItemClick recycleItemClick) {
        super(list, layout);
        this.age = age;
        this.weakReference = recycleItemClick;

    }

    @Override
    protected void convert(BaseRecycleViewHolder holder, String bean,  List<String> list, int position) {
        holder.setText(R.id.age_item, bean);
        TextView textView= (TextView) holder.getView(R.id.age_item);
        if (bean.equals(age)){
            textView.setBackgroundResource(R.drawable.circel_back_age_check);
            textView.setTextColor(Color.WHITE);
        }else{
            textView.setBackgroundResource(R.drawable.circle_back_btn);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.gray));

        }

        holder.getView(R.id.age_item).setOnClickListener(view -> {
            if (weakReference != null) {
                weakReference.onItemClick(view, position);
                age=bean;
                notifyDataSetChanged();
            }
        });


    }





}
