/*
 * Hosts three search panes for a tablet layout: a left RecyclerView of three tab entries and a
 * right_frame container where child fragments are swapped. initData builds the tab list with the
 * first entry pre-selected. initView binds that list to PadBabyTabAdapter with this fragment as
 * the click handler, then creates the "V" video search fragment and adds it as the visible pane.
 * Tab clicks reach onItemClick, which builds each pane lazily and calls switchFragment to hide the
 * current pane and show or add the next. from_fragment tracks the pane on screen, and childManager
 * must be set by initView before any switch.
 */
package com.belmenex.narrate.media.act.pad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.media.adapter.PadBabyTabAdapter;
import com.belmenex.narrate.resource.bean.ResourceChannel;

import java.util.ArrayList;
import java.util.List;

public class PadSearchFragment extends MvpBaseFragment implements BaseRecycleItemClick {
    /**
     * Pane instances are kept across tab clicks, so each is created at most once and keeps its
     * state while hidden.
     */
    PadVideoSearchFragment babyLearnSearch;
    PadVideoSearchFragment babySeeSearch;
    PadAudioSearchFragment babyListenSearch;
    private FragmentManager childManager;
    private FragmentTransaction transaction;
    /**
     * Pane currently shown in right_frame; it is the one hidden on the next switch.
     */
    private Fragment from_fragment;
    @BindView(R.id.card_left)
    CardView card_left;
    @BindView(R.id.top_title_iv)
    ImageView top_title_iv;

    @BindView(R.id.left_tab_recycle)
    RecyclerView left_tab_recycle;
    private PadBabyTabAdapter adapter;
    private List<ResourceChannel.RowsBean> tags = new ArrayList<>();

    @BindView(R.id.right_frame)
    FrameLayout right_frame;


    @Override
    public void onItemClick(View view, int position) {
        // Positions follow the order of tags built in initData: 0 is video search with "V", 1 is
        // audio search, 2 is video search with "E". Each instance is made only once, so
        // switchFragment takes its add branch the first time and later shows the hidden instance
        // again.
        switch (position) {
            case 0:
                if (babySeeSearch == null) {
                    babySeeSearch = new PadVideoSearchFragment();
                    Bundle one = new Bundle();
                    one.putString("searchType", "V");
                    babySeeSearch.setArguments(one);
                }
                switchFragment(from_fragment, babySeeSearch);
                from_fragment = babySeeSearch;
                break;
            case 1:
                if (babyListenSearch == null) {
                    babyListenSearch = new PadAudioSearchFragment();
                }
                switchFragment(from_fragment, babyListenSearch);
                from_fragment = babyListenSearch;
                break;
            case 2:
                if (babyLearnSearch == null) {
                    babyLearnSearch = new PadVideoSearchFragment();
                    Bundle two = new Bundle();
                    two.putString("searchType", "E");
                    babyLearnSearch.setArguments(two);
                }
                switchFragment(from_fragment, babyLearnSearch);
                from_fragment = babyLearnSearch;
                break;
        }
    }

    @Override
    protected int initLayout() {
        return com.belmenex.narrate.media.R.layout.pad_fragment_search;
    }

    @Override
    protected void initData() {
        ResourceChannel.RowsBean bean = new ResourceChannel.RowsBean();
        bean.setChannelDesc("宝宝看");
        // Marks the first tab selected to match the pane that initView adds at start.
        bean.setSelect(true);
        tags.add(bean);
        ResourceChannel.RowsBean second = new ResourceChannel.RowsBean();
        second.setChannelDesc("宝宝听");
        tags.add(second);
        ResourceChannel.RowsBean third = new ResourceChannel.RowsBean();
        third.setChannelDesc("宝宝学");
        tags.add(third);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        left_tab_recycle.setLayoutManager(layoutManager);
        adapter =new PadBabyTabAdapter(tags,com.belmenex.narrate.media.R.layout.pad_item_tab_left,this);
        left_tab_recycle.setAdapter(adapter);

        // Created here rather than on a click so that a pane is visible before any tab is pressed;
        // case 0 in onItemClick then reuses this instance.
        babySeeSearch=new PadVideoSearchFragment();
        Bundle one = new Bundle();
        one.putString("searchType", "V");
        babySeeSearch.setArguments(one);

        from_fragment=babySeeSearch;

        // The child fragment manager ties the panes' lifecycle to this fragment; switchFragment
        // reuses it, so this must run before any tab click.
        childManager = this.getChildFragmentManager();
        transaction = childManager.beginTransaction();
        transaction.add(com.belmenex.narrate.media.R.id.right_frame, from_fragment);
        transaction.commit();
    }

    /**
     * Returns without a transaction when either fragment is null, for example if a click arrives
     * before initView has set from_fragment.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (from == null || to == null) {
            return;
        }
        // A new transaction is needed on each call because a committed transaction cannot be
        // committed again.
        transaction = childManager.beginTransaction();
        if (!to.isAdded()) { // 先判断是否被add过
            // commitAllowingStateLoss lets the switch go through even after the host's state is
            // saved, at the cost of this change not being restored.
            transaction.hide(from).add(com.belmenex.narrate.media.R.id.right_frame, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到right_frame中
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter: this fragment only hosts the panes and makes no requests of its own.
        return null;
    }
}
