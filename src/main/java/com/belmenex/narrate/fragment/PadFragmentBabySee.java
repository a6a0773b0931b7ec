/*
 * Shows a list of video channel tabs on the left and one channel's content fragment on the right.
 * initData checks the network and asks the presenter to load the channels into the shared channels
 * list, with the state view showing loading, no-network, empty, error or content. On success the
 * first channel is selected and its PadFragmentInner is added to the right frame. Tab clicks then
 * reuse or create a PadFragmentInner for that position and switch to it by hiding the current one
 * and adding or showing the new one.
 */
package com.belmenex.narrate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadBabyTabAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.TabLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadFragmentBabySee extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView, BaseRecycleItemClick {
    @BindView(R.id.state_layout)
    StateLayoutView state_view;

    private PadBabyTabAdapter adapter;

    @BindView(R.id.left_tab_recycle)
    RecyclerView left_tab_recycle;

    private FragmentTransaction transaction;

    private FragmentManager manager;

    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();

    /**
     * Caches one PadFragmentInner per tab position, so going back to a tab shows the same instance
     * rather than making a new one.
     */
    SparseArray<PadFragmentInner> innerSparseArray = new SparseArray<>();

    /**
     * The inner fragment now shown; it is first set in loadSuccess and is null until then, which
     * makes switchFragment do nothing.
     */
    private PadFragmentInner from_fragment;

    /**
     * Plays a sound on every click, then uses the cached fragment for that position or creates one
     * with the channel's show type, the resource type "V" and the channel code.
     */
    @Override
    public void onItemClick(View view, int position) {
        AudioUtil.playSound(getActivity(), R.raw.change_top_banner);

        PadFragmentInner inner;
        if (innerSparseArray.get(position) == null) {
            inner = new PadFragmentInner();
            Bundle args = new Bundle();
            args.putString("fragment_show_type", channels.get(position).getShowType());
            args.putString("fragment_show_resource_type", "V");
            args.putString("fragment_channel_code", channels.get(position).getChannelCode());
            inner.setArguments(args);

            innerSparseArray.put(position, inner);
        } else {
            inner = innerSparseArray.get(position);
        }

        switchFragment(from_fragment, inner);
        from_fragment = inner;
    }

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_see;
    }

    @Override
    protected void initData() {
        loadTab();
    }

    /**
     * Loads only with a network connection; without one, the no-network view is shown and no
     * request is made.
     */
    private void loadTab() {
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            map.put("param.channelType", "V");
            // The same channels list the adapter holds is given to the presenter, and loadSuccess
            // reads it afterwards to decide between the empty view and content.
            presenter.loadChannel(map, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager0 = new LinearLayoutManager(getActivity());
        left_tab_recycle.setLayoutManager(manager0);

        adapter = new PadBabyTabAdapter(channels, R.layout.pad_item_tab_left, this);
        left_tab_recycle.setAdapter(adapter);

        // Pulling to refresh on the state view reruns the network check and the load.
        state_view.setRefreshListener(() -> loadTab());
    }

    /**
     * Sets up the first channel in the same way as onItemClick does for other positions, then
     * stores it at position 0 so a later click on tab 0 reuses it.
     */
    @Override
    public void loadSuccess() {
        if (channels.size() == 0) {
            state_view.showEmptyView();
        } else {
            channels.get(0).setSelect(true);
            adapter.notifyDataSetChanged();
            state_view.showContentView();

            PadFragmentInner inner = new PadFragmentInner();
            Bundle args = new Bundle();
            args.putString("fragment_show_type", channels.get(0).getShowType());
            args.putString("fragment_show_resource_type", "V");
            args.putString("fragment_channel_code", channels.get(0).getChannelCode());
            inner.setArguments(args);

            innerSparseArray.put(0, inner);
            from_fragment = inner;
            // The child fragment manager is only set here, so switchFragment depends on a
            // successful load having run first.
            manager = getChildFragmentManager();
            transaction = manager.beginTransaction();
            transaction.add(R.id.right_frame, from_fragment);
            // commitNowAllowingStateLoss adds the first fragment at once, so it is attached before
            // any later switch hides it.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void loadFailure(String message) {
        BaseToast.showToast(getActivity(), message);
        state_view.showErrorView();
    }


    /**
     * Does nothing if either fragment is null; otherwise hides the current fragment and adds the
     * target to right_frame on its first use or shows it again after that.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (fromFragment == null || toFragment == null) {
            return;
        }

        //一个事件中可以做多个这样的操做
        transaction = manager.beginTransaction();
        if (!toFragment.isAdded()) {
            transaction.hide(fromFragment).add(R.id.right_frame, toFragment).
                    commitAllowingStateLoss();
        } else {
            transaction.hide(fromFragment).show(toFragment).
                    commitAllowingStateLoss();
        }
    }

}
