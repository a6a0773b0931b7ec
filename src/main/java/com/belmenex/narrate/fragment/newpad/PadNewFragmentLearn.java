/*
 * Shows a single learning page for channels of type "E". When the network is available it asks the
 * presenter for the channel list. On success it builds one inner page for the first channel inside
 * a ViewPager whose tab strip stays hidden. A state view switches between loading, no-network,
 * error and content views, and its refresh listener reruns the same load. An event-bus
 * subscription reloads inner pages that have already loaded when an age update arrives, and it is
 * disposed on destroy.
 */
package com.belmenex.narrate.fragment.newpad;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.FragmentBabyPageAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.TabLoadView;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadNewFragmentLearn extends MvpBaseFragment<BabySeeTabPresent, TabLoadView>
        implements TabLoadView {

    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;
    @BindView(R.id.state_view)
    StateLayoutView state_view;

    /**
     * Passed to the presenter in initData and read in loadSuccess, which uses only its first
     * entry.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    /**
     * fragments and titles are kept parallel: loadSuccess clears and refills both together, and
     * the age-update listener walks fragments.
     */
    private List<PadNewFragmentLearnInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    public PadNewFragmentLearn() {
    }

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected void initData() {
        // Without network nothing is requested. The refresh listener set in initView can call this
        // method again.
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            // Only channels of type E are asked for, and the same code is handed to the inner page
            // as its resource type.
            map.put("param.channelType", "E");
            presenter.loadChannel(map, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_new_fragment_normal;
    }

    @Override
    protected void initView() {
        // The tab strip is hidden, yet loadSuccess still wires it to the pager.
        baby_tab.setVisibility(View.GONE);
        // Retrying from the state view repeats the network check and the channel request.
        state_view.setRefreshListener(() -> initData());
        vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AudioUtil.playSound(getActivity(), R.raw.change_top_banner);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Disposing any earlier subscription first keeps a repeated initView from leaving two
        // listeners on the event bus.
        if (updateAge != null) updateAge.dispose();
        updateAge = RxEvent.singleton().toObservable(String.class)
                .subscribe(s -> {
                    // 年龄变更后重新加载已加载过的子页面
                    if ("UPDATE_AGE_SOURCE".equals(s)) {
                        if (fragments.size() != 0) {
                            for (PadNewFragmentLearnInner inner : fragments) {
                                if (inner.isLoadOver) {
                                    // Resetting to page 1 makes the inner page request the first
                                    // page of results again instead of the next one.
                                    inner.page = 1;
                                    inner.loadChannelResource();
                                }
                            }
                        }
                    }
                });
    }

    private Disposable updateAge;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops age events from reaching inner pages after this fragment is
        // destroyed.
        if (updateAge != null) updateAge.dispose();
    }

    @Override
    public void loadSuccess() {
        // An empty channel list shows the error view, whose refresh listener loads again.
        if (channels.size() == 0) {
            state_view.showErrorView();
            return;
        }
        PadNewFragmentLearnInner inner = new PadNewFragmentLearnInner();
        Bundle bundle = new Bundle();
        // The inner page reads these three keys in its initData, and a missing show type falls
        // back to "S" there.
        bundle.putString("fragment_show_type", channels.get(0).getShowType());
        bundle.putString("fragment_show_resource_type", "E");
        bundle.putString("fragment_channel_code", channels.get(0).getChannelCode());
        inner.setArguments(bundle);

        // Each success replaces the page list with a single page for the first channel.
        fragments.clear();
        titles.clear();
        fragments.add(inner);
        titles.add(channels.get(0).getChannelDesc());

        // A new adapter is built on every success, so a retry replaces the pages rather than
        // adding to them.
        FragmentBabyPageAdapter adapter = new FragmentBabyPageAdapter(getChildFragmentManager(),
                fragments, titles);
        vp_baby.setAdapter(adapter);
        baby_tab.setupWithViewPager(vp_baby);
        state_view.showContentView();
    }


    @Override
    public void loadFailure(String message) {
        // The message is shown as a toast, and the error view then offers a retry through the
        // refresh listener.
        BaseToast.showToast(getActivity(), message);
        state_view.showErrorView();
    }

}
