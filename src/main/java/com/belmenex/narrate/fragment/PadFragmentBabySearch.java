/*
 * A search screen for the pad layout that so far only supplies its layout id, with no presenter,
 * data loading, view setup or click handling.
 */
package com.belmenex.narrate.fragment;

import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.view.TabLoadView;

public class PadFragmentBabySearch  extends MvpBaseFragment<BabySeeTabPresent,TabLoadView> implements BaseRecycleItemClick {
    /**
     * Returns no presenter, so nothing here can load data through one.
     */
    @Override
    protected BabySeeTabPresent getPresenter() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
