/*
 * Lets the user pick a baby's sex and age range. Both choices are stored in SPCache, codes for
 * them are mirrored into BaseConstant.OTHER, and an update event is posted after each change.
 * initData fills the age list from a string array resource, and initView builds a three-column
 * grid over that list whose click handler saves the chosen range and its code. The two head images
 * swap their selected pictures and save the sex and its gender code. After each choice the tip
 * text is rebuilt from the stored sex and range.
 */
package com.belmenex.narrate.fragment.pad;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadAgeAdapter;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.design.SpacesItemDecoration;
import com.belmenex.narrate.resource.util.DisplayUtils;
import com.rx.img.manager.RxEvent;

import java.util.ArrayList;
import java.util.List;

public class PadAgeChooseFragment extends MvpBaseFragment {


    @BindView(R.id.age_recycle)
    RecyclerView age_recycle;
    @BindView(R.id.age_sel_tip)
    TextView age_sel_tip;


    @BindView(R.id.boy_head)
    ImageView boy_head;
    @BindView(R.id.girl_head)
    ImageView girl_head;


    /**
     * This same list instance is handed to the adapter in initView.
     */
    List<String> ages = new ArrayList<>();
    private String age;


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_age_choose_fragment;
    }

    @Override
    protected void initData() {
        String[] stringArray = getResources().getStringArray(R.array.age);
        for (String s : stringArray) {
            ages.add(s);
        }
    }


    /**
     * Indexed by the same position as ages, so entry i is the code for the i-th age in the array
     * resource; the last entry is empty.
     */
    String[] ageResult = {"AGESEC01", "AGESEC02", "AGESEC03", "AGESEC04", "AGESEC05", ""};

    @Override
    protected void initView() {
        // The stored range string is passed to the adapter along with the list.
        PadAgeAdapter padAgeAdapter = new PadAgeAdapter(ages, R.layout.item_age, SPCache.getString("baby_age_range", ""), (view, position) -> {
            age = ages.get(position);
            BaseConstant.OTHER.AGE_SEC= ageResult[position];
            SPCache.putString("baby_age_range", ages.get(position));
            // The sex falls back to the male value when none is stored, the same default used
            // below.
            age_sel_tip.setText( "您选择了:"+ SPCache.getString("baby_sex", "男")+"宝"+age);
            RxEvent.singleton().post("UPDATE_AGE_SOURCE");
        });
        age_recycle.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        age_recycle.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dipToPx(getActivity(), 10)));
        age_recycle.setAdapter(padAgeAdapter);


        // The starting head images and tip come from storage, with male and a fixed default range
        // used when nothing is saved.
        if ("男".equals(SPCache.getString("baby_sex", "男"))) {
            boy_head.setImageResource(R.mipmap.baby_man_sel);
            girl_head.setImageResource(R.mipmap.baby_girl_unsel);
            age_sel_tip.setText("您选择了:"+  "男"+"宝"+ SPCache.getString("baby_age_range", "0-1岁"));
        } else {
            boy_head.setImageResource(R.mipmap.baby_man_unsel);
            girl_head.setImageResource(R.mipmap.baby_girl_sel);
            age_sel_tip.setText("您选择了:"+  "女"+"宝"+ SPCache.getString("baby_age_range", "0-1岁"));
        }
    }


    @OnClick(R.id.girl_head)
    public void girlHead() {
        girl_head.setImageResource(R.mipmap.baby_girl_sel);
        boy_head.setImageResource(R.mipmap.baby_man_unsel);
        SPCache.putString("baby_sex", "女");
        BaseConstant.OTHER.GENDER = "GENDER02";
        // The event is posted after the sex and its code are stored, so a handler that reads them
        // gets the new values.
        RxEvent.singleton().post("UPDATE_AGE_SOURCE");
        age_sel_tip.setText("您选择了:"+  "女"+"宝"+ SPCache.getString("baby_age_range", "0-1岁"));

    }

    @OnClick(R.id.boy_head)
    public void boyHead() {
        boy_head.setImageResource(R.mipmap.baby_man_sel);
        girl_head.setImageResource(R.mipmap.baby_girl_unsel);
        SPCache.putString("baby_sex", "男");
        BaseConstant.OTHER.GENDER = "GENDER01";
        RxEvent.singleton().post("UPDATE_AGE_SOURCE");
        age_sel_tip.setText("您选择了:"+  "男"+"宝"+ SPCache.getString("baby_age_range", "0-1岁"));

    }


}
