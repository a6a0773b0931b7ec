/*
 * Shows a tabbed pager with one page per channel. `initData` checks the network, shows the loading
 * view and asks the presenter for channels of type "A", passing it the shared channel list. The
 * presenter answers through `loadSuccess`, which builds a page, tab title and arguments for each
 * channel, or through `loadFailure`. `initView` sets up retry, a page-change sound and an event
 * subscription that reloads finished pages; `onDestroyView` disposes that subscription.
 */
package com.belmenex.narrate.fragment.newpad;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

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

public class PadNewFragmentBabyListener extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView {

    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;

    /**
     * Handed to the presenter at load time and read back in `loadSuccess` to build the pages.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    /**
     * Read by the age-update handler, which resets and reloads entries directly through their
     * `page` and `isLoadOver` fields.
     */
    public List<PadNewFragmentBabyListenerInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    private Disposable updateAge;

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected void initData() {
        // Without a network connection no request is made and only the no-network view is shown.
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> maps = new HashMap<>();
            // The same "A" is passed to every page as its resource type in `loadSuccess`.
            maps.put("param.channelType", "A");
            presenter.loadChannel(maps, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected void initView() {
        // Retry from the state view runs the whole network check and channel load again.
        state_view.setRefreshListener(this::initData);

        vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A sound plays each time a page becomes selected.
                AudioUtil.playSound(getActivity(), R.raw.change_top_banner);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // reload every finished channel page when the age setting changes
        updateAge = RxEvent.singleton().toObservable(String.class).subscribe(stringObject -> {
            // Only this exact string triggers a reload. Other String events, or an event arriving
            // before any pages exist, do nothing.
            if ("UPDATE_AGE_SOURCE".equals(stringObject) && fragments.size() != 0) {
                for (PadNewFragmentBabyListenerInner fragment : fragments) {
                    // Pages still loading are skipped. Resetting `page` to 1 makes the reload
                    // start from the first page.
                    if (fragment.isLoadOver) {
                        fragment.page = 1;
                        fragment.loadChannelResource();
                    }
                }

            }
        });

    }

    @Override
    public void loadSuccess() {
        // Pages and titles are appended in channel order, so index i of `fragments` matches index
        // i of `titles`.
        for (ResourceChannel.RowsBean channel : channels) {
            PadNewFragmentBabyListenerInner inner = new PadNewFragmentBabyListenerInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", channel.getShowType());
            bundle.putString("fragment_show_resource_type", "A");
            bundle.putString("fragment_channel_code", channel.getChannelCode());
            inner.setArguments(bundle);
            fragments.add(inner);
            titles.add(channel.getChannelDesc());
        }
        FragmentBabyPageAdapter adapter = new FragmentBabyPageAdapter(getChildFragmentManager(), fragments, titles);
        vp_baby.setAdapter(adapter);
        baby_tab.setupWithViewPager(vp_baby);
        // A limit of channels minus one keeps every page alive; 5 channels give 4. ViewPager
        // raises values below 1 to 1.
        vp_baby.setOffscreenPageLimit(channels.size() - 1);
        state_view.showContentView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before `initView` subscribed.
        if (updateAge != null) {
            updateAge.dispose();
        }
    }

    @Override
    public void loadFailure(String msg) {
        // The error view's refresh listener lets the user retry the load.
        BaseToast.showToast(getActivity(), msg);
        state_view.showErrorView();

    }

    @Override
    protected int initLayout() {
        return R.layout.pad_new_fragment_normal;
    }


}
