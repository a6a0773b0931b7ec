/*
 * Loads the video channels (channel type "V") and builds a tab strip over a ViewPager with one
 * PadFragmentNewInner per channel. initData shows loading and requests the channels into the
 * channels list. loadSuccess then creates one fragment and one tab title per channel, keeps the
 * pages alive and shows the content. A "UPDATE_AGE_SOURCE" event reloads the first resource page
 * of every inner fragment that has already started loading, and changing pages plays a sound.
 */
package com.belmenex.narrate.fragment;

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

public class PadNewSeeFragment extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView {
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;
    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    /**
     * Kept so that the age-update listener can reach each inner fragment.
     */
    private List<PadFragmentNewInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Disposable updateAge;


    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected void initData() {
        // Without a network connection it shows the no-network view; the state view's refresh
        // listener calls this method again to retry.
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> params = new HashMap<>();
            params.put("param.channelType", "V");
            presenter.loadChannel(params, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }

    @Override
    protected void initView() {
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
        // Only fragments with isLoadOver set are reloaded, after their page is reset to 1; the
        // others still load on their first visible call.
        updateAge = RxEvent.singleton().toObservable(String.class).subscribe(tag -> {
            if ("UPDATE_AGE_SOURCE".equals(tag) && fragments.size() != 0) {
                for (PadFragmentNewInner fragment : fragments) {
                    if (fragment.isLoadOver) {
                        fragment.page = 1;
                        fragment.loadChannelResource();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateAge != null) {
            updateAge.dispose();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_new_fragment_normal;
    }


    @Override
    public void loadSuccess() {
        // Each channel becomes a PadFragmentNewInner whose arguments carry the channel's show
        // type, its code and resource type "V"; the channel description becomes the tab title.
        for (ResourceChannel.RowsBean row : channels) {
            PadFragmentNewInner fragment = new PadFragmentNewInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", row.getShowType());
            bundle.putString("fragment_show_resource_type", "V");
            bundle.putString("fragment_channel_code", row.getChannelCode());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(row.getChannelDesc());
        }
        FragmentBabyPageAdapter adapter = new FragmentBabyPageAdapter(getChildFragmentManager(), fragments, titles);
        vp_baby.setAdapter(adapter);
        baby_tab.setupWithViewPager(vp_baby);
        // Keeps channels.size() - 1 pages off screen, so with 4 channels the limit is 3 and every
        // tab stays alive while any one is shown.
        vp_baby.setOffscreenPageLimit(channels.size()-1);
        state_view.showContentView();
    }

    @Override
    public void loadFailure(String msg) {
        BaseToast.showToast(getActivity(), msg);
        state_view.showErrorView();
    }

}
