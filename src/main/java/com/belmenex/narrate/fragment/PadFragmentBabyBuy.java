/*
 * Placeholder tablet fragment that inflates pad_fragment_baby_buy and does nothing else: no
 * presenter, no data, and clicks are ignored.
 */
package com.belmenex.narrate.fragment;

import android.view.View;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.view.TabLoadView;

public class PadFragmentBabyBuy extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements BaseRecycleItemClick {

    /**
     * Returns null, so the base fragment gets no presenter for this screen.
     */
    @Override
    protected BabySeeTabPresent getPresenter() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_buy;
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
