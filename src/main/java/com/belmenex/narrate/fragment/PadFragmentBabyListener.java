/*
 * Shows a left-hand list of audio channels and, on the right, one content fragment per channel.
 * initData asks the presenter for type A channels into the shared channels list. loadSuccess then
 * selects the first channel, redraws the tab list and attaches that channel's inner fragment to
 * right_frame. Each tab click creates that channel's inner fragment on first use, caches it by
 * position in innerSparseArray and swaps it in by hiding the current one, so every channel keeps
 * its loaded state. manager is assigned only in loadSuccess, so switchFragment depends on that
 * call having run.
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

public class PadFragmentBabyListener extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView, BaseRecycleItemClick {

    @BindView(R.id.left_tab_recycle)
    RecyclerView left_tab_recycle;

    @BindView(R.id.state_layout)
    StateLayoutView state_view;

    /**
     * The same list instance goes to the presenter and to the adapter, so rows written into it
     * appear after notifyDataSetChanged.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();

    private PadBabyTabAdapter adapter;

    /**
     * Inner fragments keyed by tab position. Position 0 is filled in loadSuccess; other positions
     * are filled on their first click and reused after that.
     */
    public SparseArray<PadFragmentBabyListenerInner> innerSparseArray = new SparseArray<>();

    /**
     * The inner fragment currently shown; switchFragment hides it before showing the next one.
     */
    private PadFragmentBabyListenerInner from_fragment;

    private FragmentManager manager;

    private FragmentTransaction transaction;

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_see;
    }

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected void initData() {
        // Without a network no request is sent and only the no-network view is shown.
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            // Channel type A matches the resource type A put into every inner fragment's
            // arguments.
            map.put("param.channelType", "A");
            presenter.loadChannel(map, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        left_tab_recycle.setLayoutManager(manager);

        adapter = new PadBabyTabAdapter(channels, R.layout.pad_item_tab_left, this);
        left_tab_recycle.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        // An empty result shows the empty view and attaches no inner fragment.
        if (channels.size() == 0) {
            state_view.showEmptyView();
        } else {
            channels.get(0).setSelect(true);
            adapter.notifyDataSetChanged();
            state_view.showContentView();

            PadFragmentBabyListenerInner fragment = new PadFragmentBabyListenerInner();
            Bundle bundle = new Bundle();
            // Of the three arguments, the inner fragment's initData reads only
            // fragment_channel_code.
            bundle.putString("fragment_show_type", channels.get(0).getShowType());
            bundle.putString("fragment_show_resource_type", "A");
            bundle.putString("fragment_channel_code", channels.get(0).getChannelCode());
            fragment.setArguments(bundle);
            innerSparseArray.put(0, fragment);
            from_fragment = fragment;

            // The child fragment manager places the inner fragments inside this fragment's
            // right_frame. commitNowAllowingStateLoss attaches the first one synchronously and
            // does not throw if state was already saved.
            manager = getChildFragmentManager();
            transaction = manager.beginTransaction();
            transaction.add(R.id.right_frame, from_fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void loadFailure(String error) {
        BaseToast.showToast(getActivity(), error);
        state_view.showErrorView();
    }

    @Override
    public void onItemClick(View view, int position) {
        AudioUtil.playSound(getActivity(), R.raw.change_top_banner);
        PadFragmentBabyListenerInner to_fragment;
        // Example: the first click on tab 2 builds a fragment for channels.get(2) and stores it
        // under key 2. A later click on tab 2 gets the same instance back, with its page and list
        // intact.
        if (innerSparseArray.get(position) == null) {
            to_fragment = new PadFragmentBabyListenerInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", channels.get(position).getShowType());
            bundle.putString("fragment_show_resource_type", "A");
            bundle.putString("fragment_channel_code", channels.get(position).getChannelCode());
            to_fragment.setArguments(bundle);
            innerSparseArray.put(position, to_fragment);
        } else {
            to_fragment = innerSparseArray.get(position);
        }
        // from_fragment is updated only after the swap, so the next click hides this fragment.
        switchFragment(from_fragment, to_fragment);
        from_fragment = to_fragment;
    }

    /**
     * Hides from, then either adds to into right_frame on its first use or shows it again. A null
     * argument makes this a no-op. Hidden fragments stay attached in the manager while another is
     * shown.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (null == to || null == from) {
            return;
        }
        transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.right_frame, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }

}
