/*
 * Shows channels of type "V" as tabs over a ViewPager and lets the user choose an age range that
 * filters them. initData asks the presenter to fill the channels list. loadSuccess then builds one
 * FragmentBabySeeInner per channel, with arguments, plus a tab title for each. Picking an age in
 * the popup stores the label in SPCache, sets BaseConstant.OTHER.AGE_SEC from the parallel code
 * array, and posts "UPDATE_AGE_SOURCE". The subscription created in initView handles that event by
 * relabelling the age view and reloading page 1 of each inner fragment that has finished loading.
 * onDestroy disposes the subscription.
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
import com.belmenex.narrate.fragment.FragmentBabySeeInner;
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

public class FragmentBabySee extends MvpBaseFragment<BabySeeTabPresent, TabLoadView> implements TabLoadView, BaseRecycleItemClick {

    @BindView(R.id.baby_tab)
    TabLayout baby_tab;
    @BindView(R.id.vp_baby)
    ViewPager vp_baby;

    @BindView(R.id.state_view)
    StateLayoutView state_view;
    @BindView(R.id.baby_age)
    TextView baby_age;

    /**
     * The three lists line up by index, one entry per channel in load order. The adapter and
     * goSearch depend on this, because goSearch reads channels at the selected tab position.
     */
    private List<ResourceChannel.RowsBean> channels = new ArrayList<>();
    private List<FragmentBabySeeInner> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Stays false until loadSuccess has built the tabs, so goSearch never indexes channels before
     * any tab exists.
     */
    private boolean canClick;
    /**
     * Rebuilt on every changeAge call. onItemClick indexes it by the popup position.
     */
    private List<String> ages;

    @Override
    protected BabySeeTabPresent getPresenter() {
        return new BabySeeTabPresent();
    }

    @Override
    protected void initData() {
        // When offline, no request is made. The state view's refresh listener set in initView
        // calls initData again.
        if (NetUtils.isNetAvailable()) {
            state_view.showLoadingView();
            Map<String, String> map = new HashMap<>();
            map.put("param.channelType", "V");
            // The channels list itself is passed to the presenter, and loadSuccess iterates that
            // same list.
            presenter.loadChannel(map, channels);
        } else {
            state_view.showNoNetworkView();
        }
    }


    /**
     * If no range is saved, the layout's own text is left unchanged. The event handler below falls
     * back to "0-1岁" instead.
     */
    public void updateBabyAge() {
        String c_title = SPCache.getString("baby_age_range", "");
        if (!TextUtils.isEmpty(c_title)) {
            baby_age.setText(c_title);
        }
    }

    @Override
    protected void initView() {
        updateBabyAge();
        state_view.setRefreshListener(this::initData);
        vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setupWithViewPager links the tabs to this pager, so tapping a tab also selects a
                // page and plays the sound.
                AudioUtil.playSound(getActivity(), R.raw.change_top_banner);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Receives every String posted on the RxEvent singleton, and only "UPDATE_AGE_SOURCE" is
        // acted on. onItemClick posts that event.
        updateAge = RxEvent.singleton().toObservable(String.class).subscribe(s -> {
            if ("UPDATE_AGE_SOURCE".equals(s)) {
                // The view field is checked because this subscription stays alive until onDestroy.
                if (baby_age != null)
                    baby_age.setText(SPCache.getString("baby_age_range", "0-1岁"));
                if (fragments.size() == 0) return;
                for (FragmentBabySeeInner inner : fragments) {
                    // Only inner fragments whose isLoadOver is true are reset to page 1 and
                    // reloaded.
                    if (inner.isLoadOver) {
                        inner.page = 1;
                        inner.loadChannelResource();
                    }
                }
            }
        });
    }

    private Disposable updateAge;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran, so no subscription was made.
        if (updateAge != null)
            updateAge.dispose();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_baby_see;
    }

    @Override
    public void loadSuccess() {
        // Each channel yields one inner fragment, whose arguments carry its show type, resource
        // type "V" and channel code.
        for (ResourceChannel.RowsBean bean : channels) {
            FragmentBabySeeInner seeInner = new FragmentBabySeeInner();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_show_type", bean.getShowType());
            bundle.putString("fragment_show_resource_type", "V");
            bundle.putString("fragment_channel_code", bean.getChannelCode());
            seeInner.setArguments(bundle);
            fragments.add(seeInner);
            titles.add(bean.getChannelDesc());
        }
        FragmentBabyPageAdapter pageAdapter = new FragmentBabyPageAdapter(getChildFragmentManager(), fragments, titles);
        vp_baby.setAdapter(pageAdapter);
        baby_tab.setupWithViewPager(vp_baby);
        // Keeps every page except the current one alive. For example, 4 channels give a limit of
        // 3, so all four pages stay in memory.
        vp_baby.setOffscreenPageLimit(channels.size() - 1);
        state_view.showContentView();
        canClick = true;
    }

    @Override
    public void loadFailure(String errMsg) {
        BaseToast.showToast(getActivity(), errMsg);
        state_view.showErrorView();
    }

    @OnClick(R.id.go_search)
    public void goSearch() {
        // Opens the search screen with the selected tab's channel code and search type "V".
        if (canClick) {
            ARouter.getInstance().build("/media/VideoSearchActivity")
                    .withString("channelCode", channels.get(baby_tab.getSelectedTabPosition()).getChannelCode())
                    .withString("searchType", "V")
                    .navigation();
        }
    }

    @OnClick(R.id.baby_age)
    public void changeAge() {

        ages = new ArrayList<>();
        for (String age : getResources().getStringArray(R.array.age)) {
            ages.add(age);
        }
        // The saved label, or "0-1岁" when none is saved, is passed to the popup as the current
        // choice.
        String c_title = SPCache.getString("baby_age_range", "0-1岁");
        showPopWindow(getActivity(), baby_age, ages, c_title, this);
    }

    // Age section codes, indexed like the entries of R.array.age
    String[] age = new String[]{"AGESEC01", "AGESEC02", "AGESEC03", "AGESEC04", "AGESEC05", ""};

    /**
     * The popup position indexes both ages and the parallel code array. For example, position 0
     * gives the first R.array.age label and "AGESEC01".
     */
    @Override
    public void onItemClick(View view, int position) {
        baby_age.setText(ages.get(position));
        BaseConstant.OTHER.AGE_SEC = age[position];
        SPCache.putString("baby_age_range", ages.get(position));

        // This fragment's own subscription handles the event: it relabels the view and reloads the
        // loaded inner fragments.
        RxEvent.singleton().post("UPDATE_AGE_SOURCE");
    }

    /**
     * Finds content's index in R.array.age and sets the code at that index. For example, a match
     * on the second entry makes ii 1, which selects "AGESEC02". If nothing matches, AGE_SEC keeps
     * its value. No event is posted here, so the inner fragments are not reloaded.
     */
    public void changeBabyAge(String content) {
        baby_age.setText(content);
        int ii = 0;
        for (String s : getResources().getStringArray(R.array.age)) {
            if (s.equals(content)) {
                BaseConstant.OTHER.AGE_SEC = age[ii];
                break;
            }
            ii++;
        }
        SPCache.putString("baby_age_range", content);
    }
}
