/*
 * Shows three favorites tabs, each a FavoriteFragment picking its content through a showType
 * argument of V, A or E by tab position. It reuses the pad_history layout but hides its edit
 * button, so this screen offers no edit mode. Pages and titles go to a shared page adapter that is
 * linked to the tab layout.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.fragment.FavoriteFragment;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PadFavoriteFragment extends MvpBaseFragment {
    @BindView(R.id.pad_history_tab)
    TabLayout pad_history_tab;
    @BindView(R.id.pad_history_edit)
    TextView pad_history_edit;
    @BindView(R.id.pad_vp_baby)
    ViewPager pad_vp_baby;
    /**
     * Page fragments in tab order, matched by index to titles.
     */
    private List<FavoriteFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.pad_history;
    }

    @Override
    protected void initView() {
        // The layout's edit button is hidden because this screen has no edit toggle.
        pad_history_edit.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        titles.add("宝宝看");
        titles.add("宝宝听");
        titles.add("宝宝学");
        // Carried over between iterations: i = 0 keeps V, i = 1 sets A, and i = 2 sets E, so each
        // page gets a different value.
        String showType = "V";
        for (int i = 0; i < titles.size(); i++) {
            FavoriteFragment recordFragment = new FavoriteFragment();
            // A fresh Bundle per page, so the pages do not share one arguments object.
            Bundle bundle = new Bundle();
            if (i == 1) {
                showType = "A";
            } else if (i == 2) {
                showType = "E";
            }
            bundle.putString("showType", showType);
            recordFragment.setArguments(bundle);
            fragments.add(recordFragment);
        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        pad_vp_baby.setAdapter(adapter);
        // With three pages, a limit of 2 reaches every other page from any position, so none is
        // destroyed while swiping.
        pad_vp_baby.setOffscreenPageLimit(2);
        pad_history_tab.setupWithViewPager(pad_vp_baby);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
