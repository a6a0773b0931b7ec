/*
 * Draws a bottom navigation bar of six tabs, each an icon plus a label, taken from an inflated
 * layout and sized from the screen dimensions. All state hangs on one index, indexSelect. Either
 * setCurrentPosition or a click sets it, and changeTab then repaints every tab using the drawable
 * arrays and the two view lists. Clicks also report the chosen position to an optional
 * OnTabChangeListener. The id lists, view lists and drawable arrays are parallel, so their order
 * must match for one index to address the same tab in each.
 */
package com.belmenex.narrate.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.resource.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pad底部自定义导航
 */
public class BottomNavigation extends RelativeLayout implements View.OnClickListener {
    /**
     * Position 0 to 5 of the highlighted tab. It defaults to 0, so the constructor highlights the
     * first tab. Values outside the range make changeTab throw when it indexes the lists.
     */
    private int indexSelect;

    /**
     * 选中和未选中的文字颜色
     */
    private int selectColor = R.color.font_blue;
    /**
     * Both colours are resource ids, not colour values, and changeTab resolves them through
     * getResources().getColor.
     */
    private int unSelectColor = R.color.color_999999;


    /**
     * 图标
     */

    private ImageView pad_baby_see;
    private ImageView pad_baby_listener;
    private ImageView pad_baby_learn;
    private ImageView pad_baby_buy;
    private ImageView pad_baby_search;
    private ImageView pad_baby_personal;

    private TextView pad_baby_see_name;
    private TextView pad_baby_listener_name;
    private TextView pad_baby_learn_name;
    private TextView pad_baby_buy_name;
    private TextView pad_baby_search_name;
    private TextView pad_baby_personal_name;

    /**
     * 资源图片数组
     */
    private int[] check = {R.mipmap.pad_main_home_sel, R.mipmap.pad_main_listener_sel, R.mipmap.pad_main_see_sel, R.mipmap.pad_main_buy_sel,
            R.mipmap.pad_search_icon_sel, R.mipmap.pad_main_personal_sel};
    /**
     * Indexed by tab position: check[i] is shown in tabImage.get(i) when tab i is selected, and
     * unCheck[i] otherwise. Both arrays must keep six entries in the same order as tabImage.
     */
    private int[] unCheck = {R.mipmap.pad_main_home, R.mipmap.pad_main_listener, R.mipmap.pad_main_see, R.mipmap.pad_main_buy,
            R.mipmap.pad_search_icon_un, R.mipmap.pad_main_personal};
    /**
     * 存储图片数组
     */
    private List<ImageView> tabImage = new ArrayList<>();

    /**
     * 文字数组
     */
    private List<TextView> tabTextView = new ArrayList<>();

    private View bottomView;

    /**
     * 存放ImageView view 的id集合
     */
    private List<Integer> viewIds = new ArrayList<>();

    /**
     * 存放TextView view 的id集合
     */
    private List<Integer> tv_viewIds = new ArrayList<>();

    private OnTabChangeListener listener;

    /**
     * Raw screen pixel sizes, read once in the constructor.
     */
    private int width;
    private int height;
    /**
     * Shorter and longer screen sides, so sizing is the same in either orientation. For a
     * 1920x1200 screen, baseWidth is 1200 and na_width is 1920.
     */
    private int baseWidth;
    private int na_width;

    public interface OnTabChangeListener {
        void onCheckChange(View v, int position);
    }

    /**
     * Changes the highlight only. Unlike onClick, it never notifies the listener and does not
     * check the range of select.
     */
    public void setCurrentPosition(int select) {
        indexSelect = select;
        changeTab();
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = DisplayUtils.getScreenWidthPixels(context);
        height = DisplayUtils.getScreenHeightPixels(context);

        baseWidth = Math.min(width, height);
        na_width = Math.max(width, height);
        // initView has to run first because changeTab reads the lists it fills.
        initView();
        setCurrentPosition(indexSelect);
    }

    private void initView() {
        //添加view
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navigation, null, false);
        addView(bottomView);
        // The bar starts as a square of 18% of the longer side (1920 * 0.18 = 345 px). The next
        // line then replaces its height with the full screen height.
        RelativeLayout.LayoutParams params = new LayoutParams((int)(na_width * 0.18), (int)(na_width * 0.18));
        bottomView.setLayoutParams(params);
        ((LayoutParams) bottomView.getLayoutParams()).height = height;
        pad_baby_see = (ImageView) bottomView.findViewById(R.id.pad_baby_see);
        pad_baby_listener = (ImageView) bottomView.findViewById(R.id.pad_baby_listener);
        pad_baby_learn = (ImageView) bottomView.findViewById(R.id.pad_baby_learn);
        pad_baby_buy = (ImageView) bottomView.findViewById(R.id.pad_baby_buy);
        pad_baby_search = (ImageView) bottomView.findViewById(R.id.pad_baby_search);
        pad_baby_personal = (ImageView) bottomView.findViewById(R.id.pad_baby_personal);

        viewIds.add(R.id.pad_baby_see);
        viewIds.add(R.id.pad_baby_listener);
        viewIds.add(R.id.pad_baby_learn);
        viewIds.add(R.id.pad_baby_buy);
        viewIds.add(R.id.pad_baby_search);
        viewIds.add(R.id.pad_baby_personal);

        tabImage.add(pad_baby_see);
        tabImage.add(pad_baby_listener);
        tabImage.add(pad_baby_learn);
        tabImage.add(pad_baby_buy);
        tabImage.add(pad_baby_search);
        tabImage.add(pad_baby_personal);

        pad_baby_see_name = (TextView) bottomView.findViewById(R.id.pad_baby_see_name);
        pad_baby_listener_name = (TextView) bottomView.findViewById(R.id.pad_baby_listener_name);
        pad_baby_learn_name = (TextView) bottomView.findViewById(R.id.pad_baby_learn_name);
        pad_baby_buy_name = (TextView) bottomView.findViewById(R.id.pad_baby_buy_name);
        pad_baby_search_name = (TextView) bottomView.findViewById(R.id.pad_baby_search_name);
        pad_baby_personal_name = (TextView) bottomView.findViewById(R.id.pad_baby_personal_name);

        tv_viewIds.add(R.id.pad_baby_see_name);
        tv_viewIds.add(R.id.pad_baby_listener_name);
        tv_viewIds.add(R.id.pad_baby_learn_name);
        tv_viewIds.add(R.id.pad_baby_buy_name);
        tv_viewIds.add(R.id.pad_baby_search_name);
        tv_viewIds.add(R.id.pad_baby_personal_name);

        tabTextView.add(pad_baby_see_name);
        tabTextView.add(pad_baby_listener_name);
        tabTextView.add(pad_baby_learn_name);
        tabTextView.add(pad_baby_buy_name);
        tabTextView.add(pad_baby_search_name);
        tabTextView.add(pad_baby_personal_name);



        for (ImageView view : tabImage) {
            // Every icon is a square one sixteenth of the shorter side, for example 1200 / 16 = 75
            // px.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(baseWidth * 1.0f / 16), (int)(baseWidth * 1.0f / 16));
            view.setLayoutParams(param);
        }

        initListener();
    }

    /**
     * Both the icon and the label of each tab send clicks here, so tapping either one selects the
     * tab.
     */
    private void initListener() {
        pad_baby_see.setOnClickListener(this);
        pad_baby_listener.setOnClickListener(this);
        pad_baby_learn.setOnClickListener(this);
        pad_baby_buy.setOnClickListener(this);
        pad_baby_search.setOnClickListener(this);
        pad_baby_personal.setOnClickListener(this);

        pad_baby_see_name.setOnClickListener(this);
        pad_baby_listener_name.setOnClickListener(this);
        pad_baby_learn_name.setOnClickListener(this);
        pad_baby_buy_name.setOnClickListener(this);
        pad_baby_search_name.setOnClickListener(this);
        pad_baby_personal_name.setOnClickListener(this);

    }

    public void setChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The selected tab is painted first. The two loops then skip indexSelect, so each view is set
     * exactly once per call.
     */
    private void changeTab() {
        //选中当前
        tabTextView.get(indexSelect).setTextColor(getResources().getColor(selectColor));
        tabImage.get(indexSelect).setImageResource(check[indexSelect]);

        int index = 0;
        for (ImageView view : tabImage) {
            if (index != indexSelect) {
                view.setImageResource(unCheck[index]);
            }
            index++;
        }

        int indexTv = 0;
        for (TextView textView : tabTextView) {
            if (indexTv != indexSelect) {
                textView.setTextColor(getResources().getColor(unSelectColor));
            }
            indexTv++;
        }
    }

    /**
     * 底部tab点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A tab's position is its place in viewIds or tv_viewIds. A match sets the index, repaints
        // and passes the clicked view to the listener. This happens even when the tab was already
        // selected. A view whose id is in neither list changes nothing.
        int counter = 0;
        for (int i : viewIds) {
            if (v.getId() == i) {
                indexSelect = counter;
                changeTab();
                if (listener != null) {
                    listener.onCheckChange(v, indexSelect);
                }
            }
            counter++;
        }

        // The label ids are searched separately with the same position mapping, so tapping a label
        // selects the same tab as tapping its icon.
        int indexTv = 0;
        for (int i : tv_viewIds) {
            if (v.getId() == i) {
                indexSelect = indexTv;
                changeTab();
                if (listener != null) {
                    listener.onCheckChange(v, indexSelect);
                }
            }
            indexTv++;
        }
    }
}
