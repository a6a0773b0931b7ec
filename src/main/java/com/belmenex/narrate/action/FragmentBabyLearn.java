/*
 * Shows a tabbed pager of learning content filtered by a child's age range. initData first shows a
 * loading view, or a no-network view, and asks the presenter to fill channels with channels of
 * type "E". The presenter then calls loadSuccess, which turns the first channel into a
 * FragmentBabyInner page. Picking an age in the popup stores it in SPCache and posts
 * UPDATE_AGE_SOURCE on RxEvent. The subscription made in initData then reloads the inner pages
 * that have finished loading. initData can run again through the state view's refresh listener, so
 * it replaces its page listener and subscription each time.
 */
package com.belmenex.narrate.action;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.FragmentBabyPageAdapter;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.common.manager.SPCache;
import com.belmenex.narrate.common.util.AudioUtil;
import com.belmenex.narrate.common.util.BaseToast;
import com.belmenex.narrate.common.util.NetUtils;
import com.belmenex.narrate.fragment.FragmentBabyInner;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.BaseConstant;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.belmenex.narrate.resource.stateView.StateLayoutView;
import com.belmenex.narrate.view.TabLoadView;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBabyLearn extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView, BaseRecycleItemClick {
    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;
    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.baby_age)
    TextView baby_age;
    /**
     * Filled by the presenter through loadChannel. loadSuccess and goSearch then read it by index.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    private List<FragmentBabyInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> ages;
    private Disposable subscribe;
    private ViewPager.OnPageChangeListener pageListener;

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }


    /**
     * An empty stored value leaves the label's current text as it is.
     */
    public void updateBabyAge() {
        String string = SPCache.getString("baby_age_range", "");
        if (!TextUtils.isEmpty(string)) {
            baby_age.setText(string);
        }
    }

    /**
     * Indexed by the same position as the ages list in onItemClick. For example, position 0 sets
     * AGE_SEC to "AGESEC01". It has six entries, so the position must be below 6.
     */
    String[] age = {"AGESEC01", "AGESEC02", "AGESEC03", "AGESEC04", "AGESEC05", ""};


    @Override
    protected void initData() {
        // The tab strip stays hidden, but loadSuccess still links it to the pager so that goSearch
        // can read its selected tab.
        baby_tab.setVisibility(View.GONE);
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> channelParmas = new HashMap<>();
            channelParmas.put("param.channelType", "E");
            presenter.loadChannel(channelParmas, channels);
        } else {
            state_view.showNoNetworkView();
        }

        // Removing the previous listener and disposing the previous subscription keeps a refresh
        // from stacking duplicates. Duplicates would play the sound twice or reload pages twice.
        if (pageListener != null) vp_baby.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.OnPageChangeListener() {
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
        };
        vp_baby.addOnPageChangeListener(pageListener);
        if (subscribe != null) subscribe.dispose();
        subscribe = RxEvent.singleton().toObservable(String.class).subscribe(event -> {
            if ("UPDATE_AGE_SOURCE".equals(event)) {
                if (baby_age != null) {
                    baby_age.setText(SPCache.getString("baby_age_range", "0-1岁"));
                }
                // Each inner page that has finished loading restarts from page 1 with the new age.
                // Pages that are still loading are left alone.
                if (fragments.size() == 0) {
                    return;
                }
                for (FragmentBabyInner fragment : fragments) {
                    if (fragment.isLoadOver) {
                        fragment.page = 1;
                        fragment.loadChannelResource();
                    }
                }
            } else if ("UPDATE_EDU_DOWNLOAD_SOURCE".equals(event)) {
                // Only the first page is redrawn, and only when it has loaded and the first
                // channel's show type is "E". setEquals is given the adapter's current data before
                // the refresh.
                if (channels.size() == 0) {
                    return;
                }
                if (fragments.size() != 0 && fragments.get(0).isLoadOver
                        && "E".equals(channels.get(0).getShowType())) {
                    fragments.get(0).setEquals(fragments.get(0).eAdapter.getData());
                    fragments.get(0).eAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    @OnClick(R.id.go_search)
    public void goSearch() {
        if (channels.size() <= 0) {
            return;
        }
        // A position of -1 means no tab is selected, for example before loadSuccess has linked the
        // tabs to the pager. In that case the search does nothing.
        int position = baby_tab.getSelectedTabPosition();
        if (position < 0) {
            return;
        }
        ARouter.getInstance()
                .build("/media/VideoSearchActivity")
                .withString("channelCode", channels.get(baby_tab.getSelectedTabPosition()).getChannelCode())
                .withString("searchType", "E")
                .navigation();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here ends the RxEvent subscription together with the fragment, so events stop
        // reaching its views.
        if (subscribe != null) subscribe.dispose();
    }


    @Override
    protected void initView() {
        updateBabyAge();
        // Retrying from the state view runs the whole of initData again.
        state_view.setRefreshListener(()->initData());
    }

    @Override
    public void loadSuccess() {
        // Only channel 0 becomes a page, even when more channels are returned. The page gets its
        // show type, channel code and resource type "E" as arguments.
        if (channels.size() != 0) {
            ResourceChannel.RowsBean rowsBean = channels.get(0);
            FragmentBabyInner fragment = new FragmentBabyInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", rowsBean.getShowType());
            bundle.putString("fragment_channel_code", rowsBean.getChannelCode());
            bundle.putString("fragment_show_resource_type", "E");
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(rowsBean.getChannelDesc());
            FragmentBabyPageAdapter adapter = new FragmentBabyPageAdapter(getChildFragmentManager(), fragments, titles);
            vp_baby.setAdapter(adapter);
            baby_tab.setupWithViewPager(vp_baby);
            state_view.showContentView();
        } else {
            // With no channels, the make_sure view is hidden before the empty view is shown.
            View view = state_view.getView(R.id.make_sure, 2);
            view.setVisibility(View.GONE);
            state_view.showEmptyView();
        }
    }

    @Override
    public void loadFailure(String message) {
        BaseToast.showToast(getActivity(), message);
    }

    @OnClick(R.id.baby_age)
    public void changeAge() {
        // Rebuilt from the string array on each click, so onItemClick indexes the same list that
        // the popup showed.
        ages = new ArrayList<>();
        for (String str : getResources().getStringArray(R.array.age)) {
            ages.add(str);
        }
        String string = SPCache.getString("baby_age_range", "0-1岁");
        showPopWindow(getActivity(), baby_age, ages, string, this);
    }
    @Override
    public void onItemClick(View view, int position) {
        baby_age.setText(ages.get(position));
        BaseConstant.OTHER.AGE_SEC = age[position];
        SPCache.putString("baby_age_range", ages.get(position));
        RxEvent.singleton().post("UPDATE_AGE_SOURCE");
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_see;
    }

}
