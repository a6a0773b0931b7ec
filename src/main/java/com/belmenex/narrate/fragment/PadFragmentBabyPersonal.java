/*
 * Builds a personal-center screen for the pad layout: a left tab list of eight fixed entries and a
 * right frame that shows one child fragment at a time. initData fills the tag list and listens for
 * a settings event that jumps back to the first tab, while initView binds the list and adds the
 * first child fragment. Each tab click creates its child fragment once, then hides the current
 * child and adds or shows the chosen one through switchFragment, with from_fragment tracking which
 * child is visible. Login state, read from BaseApplication and refreshed by a login event, decides
 * whether the tabs and frame or a not-logged-in panel are shown.
 */
package com.belmenex.narrate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belmenex.narrate.R;
import com.belmenex.narrate.adapter.PadBabyTabAdapter;
import com.belmenex.narrate.center.fragment.pad.PadCacheFragment;
import com.belmenex.narrate.center.fragment.pad.PadFavoriteFragment;
import com.belmenex.narrate.center.fragment.pad.PadFeedBackFragment;
import com.belmenex.narrate.center.fragment.pad.PadHistoryFragment;
import com.belmenex.narrate.center.fragment.pad.PadSettingBaseFragment;
import com.belmenex.narrate.center.fragment.pad.PadShareFragment;
import com.belmenex.narrate.center.fragment.pad.PadWebFragment;
import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.MvpBaseFragment;
import com.belmenex.narrate.common.base.recycle.BaseRecycleItemClick;
import com.belmenex.narrate.fragment.pad.PadAgeChooseFragment;
import com.belmenex.narrate.present.BabySeeTabPresent;
import com.belmenex.narrate.resource.bean.LoginUserBean;
import com.belmenex.narrate.resource.bean.ResourceChannel;
import com.rx.img.manager.RxEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-click listener for its own tab adapter, so list positions arrive in onItemClick
 * and must keep the order that initData adds the tags in.
 */
public class PadFragmentBabyPersonal extends MvpBaseFragment implements BaseRecycleItemClick {
    private FragmentTransaction transaction;
    @BindView(R.id.right_frame)
    FrameLayout right_frame;
    /**
     * The child fragment now visible in right_frame; every switch hides this one, so it must be
     * updated after each switchFragment call.
     */
    private Fragment from_fragment;
    private FragmentManager childManager;
    private PadAgeChooseFragment ageChooseFragment;
    private PadSettingBaseFragment padSettingFragment;
    private PadWebFragment padWebFragment;
    private PadWebFragment padAboutFragment;
    private PadHistoryFragment padHistoryFragment;
    private PadCacheFragment padCacheFragment;
    private PadShareFragment padShareFragment;
    private PadFavoriteFragment padFavoriteFragment;
    private PadFeedBackFragment padFeedBackFragment;
    /**
     * Subscription to the settings event created in initData and disposed in onDestroyView.
     */
    Disposable subscribe;
    private PadBabyTabAdapter adapter;
    /**
     * Subscription to login-user events created in initView and disposed in onDestroyView.
     */
    private Disposable readDispose;
    @BindView(R.id.left_tab_recycle)
    RecyclerView left_tab_recycle;
    @BindView(R.id.top_title_iv)
    ImageView top_title_iv;
    /**
     * Tab rows in display order; index i here is the position handled by case i in onItemClick,
     * for example index 4 is the about page and index 7 the settings page.
     */
    private List<ResourceChannel.RowsBean> tags = new ArrayList<>();
    @BindView(R.id.card_left)
    CardView card_left;

    /**
     * Opens the login screen with "from" set to "center", but only when BaseApplication.ticket is
     * empty; once a ticket is held, a click does nothing.
     */
    @OnClick(R.id.go_login)
    public void goLogin() {
        if (TextUtils.isEmpty(BaseApplication.ticket)) {
            ARouter.getInstance().
                    build("/userAction/LoginActivity").
                    withString("from", "center").
                    navigation();
        }
    }

    @Override
    protected BabySeeTabPresent getPresenter() {
        return null;
    }

    @Override
    protected int initLayout() {
        return R.layout.pad_fragment_baby_person;
    }

    @Override
    protected void initData() {

        // The first row starts selected because initView puts the matching age-choice fragment in
        // the frame first.
        ResourceChannel.RowsBean b=new ResourceChannel.RowsBean();
        b.setChannelDesc("年龄选择");
        b.setSelect(true);
        tags.add(b);

        ResourceChannel.RowsBean history=new ResourceChannel.RowsBean();
        history.setChannelDesc("历史记录");
        tags.add(history);

        ResourceChannel.RowsBean favorite=new ResourceChannel.RowsBean();
        favorite.setChannelDesc("我喜欢的");
        tags.add(favorite);

        ResourceChannel.RowsBean share=new ResourceChannel.RowsBean();
        share.setChannelDesc("我的分享");
        tags.add(share);

        ResourceChannel.RowsBean about=new ResourceChannel.RowsBean();
        about.setChannelDesc("关于萌宝");
        tags.add(about);

        ResourceChannel.RowsBean policy=new ResourceChannel.RowsBean();
        policy.setChannelDesc("隐私政策");
        tags.add(policy);

        ResourceChannel.RowsBean feedback=new ResourceChannel.RowsBean();
        feedback.setChannelDesc("联系客服");
        tags.add(feedback);

        ResourceChannel.RowsBean setting=new ResourceChannel.RowsBean();
        setting.setChannelDesc("系统设置");
        tags.add(setting);

        // Any PadSettingBaseFragment object posted on the RxEvent bus sends the screen back to the
        // first tab.
        subscribe = RxEvent.singleton().toObservable(PadSettingBaseFragment.class)
                .subscribe(fragment -> changeToFirst());

    }

    /**
     * Binds the tab list and sets the first visible state; the age-choice fragment is added
     * directly here, since switchFragment ignores a null source fragment and so cannot show the
     * first child.
     */
    @Override
    protected void initView() {
        LinearLayoutManager manager0=new LinearLayoutManager(getActivity());
        left_tab_recycle.setLayoutManager(manager0);

        adapter = new PadBabyTabAdapter(tags, R.layout.pad_item_tab_left, this);
        left_tab_recycle.setAdapter(adapter);

        // Applies the current login state at once; the subscription below repeats the same check
        // on each login event, reading memberId from BaseApplication rather than from the event.
        userLogin(!TextUtils.isEmpty(BaseApplication.memberId));
        readDispose = RxEvent.singleton().toObservable(LoginUserBean.LoginUser.class)
                .subscribe(user -> userLogin(!TextUtils.isEmpty(BaseApplication.memberId)));

        ageChooseFragment = new PadAgeChooseFragment();
        from_fragment = ageChooseFragment;
        childManager = getChildFragmentManager();

        transaction = childManager.beginTransaction();
        transaction.add(R.id.right_frame, from_fragment);
        transaction.commit();
    }

    /**
     * Each case creates its child fragment lazily, so repeat clicks reuse the same instance and
     * its state; positions outside 0 to 7 change nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                if (ageChooseFragment == null) ageChooseFragment = new PadAgeChooseFragment();
                switchFragment(from_fragment, ageChooseFragment);
                from_fragment = ageChooseFragment;
                break;
            case 1:
                if (padHistoryFragment == null) padHistoryFragment = new PadHistoryFragment();
                switchFragment(from_fragment, padHistoryFragment);
                from_fragment = padHistoryFragment;
                break;
            case 2:
                if (padFavoriteFragment == null) padFavoriteFragment = new PadFavoriteFragment();
                switchFragment(from_fragment, padFavoriteFragment);
                from_fragment = padFavoriteFragment;
                break;

            case 3:
                if (padShareFragment == null) padShareFragment = new PadShareFragment();
                switchFragment(from_fragment, padShareFragment);
                from_fragment = padShareFragment;
                break;
            case 4:
                // About and privacy both use PadWebFragment, told apart only by the "showType"
                // argument, which is set once when the instance is first created.
                if (padAboutFragment == null) {
                    padAboutFragment = new PadWebFragment();
                    Bundle args = new Bundle();
                    args.putString("showType", "About");
                    padAboutFragment.setArguments(args);
                }

                switchFragment(from_fragment, padAboutFragment);
                from_fragment = padAboutFragment;

                break;

            case 5:

                // Privacy-policy page, passed "policyUrl" as its show type.
                if (padWebFragment == null) {
                    padWebFragment = new PadWebFragment();
                    Bundle args = new Bundle();
                    args.putString("showType", "policyUrl");
                    padWebFragment.setArguments(args);
                }

                switchFragment(from_fragment, padWebFragment);
                from_fragment = padWebFragment;

                break;

            case 6:

                if (padFeedBackFragment == null) padFeedBackFragment = new PadFeedBackFragment();
                switchFragment(from_fragment, padFeedBackFragment);
                from_fragment = padFeedBackFragment;
                break;

            case 7:

                if (padSettingFragment == null) padSettingFragment = new PadSettingBaseFragment();
                switchFragment(from_fragment, padSettingFragment);
                from_fragment = padSettingFragment;

                break;

            default:
                break;
        }
    }

    /**
     * Forwards hide and show changes of this fragment to its children, since hiding the parent
     * does not call onHiddenChanged on them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (padCacheFragment != null) {
            padCacheFragment.onHiddenChanged(hidden);
        }

        if (padHistoryFragment != null) {
            padHistoryFragment.onHiddenChanged(hidden);
        }

        // Skips the current child when it is one of the fragments already notified above, so no
        // child receives the same change twice.
        if (from_fragment != null && from_fragment != padCacheFragment
                && from_fragment != padHistoryFragment) {
            from_fragment.onHiddenChanged(hidden);
        }

    }

    /**
     * Does the same as a click on position 0 and also calls adapter.changeTab so the list shows
     * the first tab as selected.
     */
    public void changeToFirst() {

        if (ageChooseFragment == null) ageChooseFragment = new PadAgeChooseFragment();
        switchFragment(from_fragment, ageChooseFragment);
        from_fragment = ageChooseFragment;
        adapter.changeTab();
    }

    /**
     * Disposes both RxEvent subscriptions so later events no longer reach a fragment whose views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (readDispose != null) readDispose.dispose();
        if (subscribe != null) subscribe.dispose();
    }

    /**
     * When logged in, shows the tab card and right frame and hides un_login_content; when logged
     * out, the reverse.
     */
    public void userLogin(boolean isLogin) {
        card_left.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        un_login_content.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        right_frame.setVisibility( isLogin ? View.VISIBLE : View.GONE);
    }

    @BindView(R.id.un_login_content)
    View un_login_content;

    /**
     * Does nothing if either fragment is null. The target is added to right_frame the first time
     * and shown after that, while the source is only hidden and stays attached; for example,
     * clicking history and then age choice adds history on the first switch and shows the age
     * fragment again on the second.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (fromFragment == null || toFragment == null) {
            return;
        }

        transaction = childManager.beginTransaction();

        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost of the change not being kept in that saved state.
        if (!toFragment.isAdded()) {
            transaction.hide(fromFragment).add(R.id.right_frame, toFragment).
                    commitAllowingStateLoss();
        } else {
            transaction.hide(fromFragment).show(toFragment).
                    commitAllowingStateLoss();

        }
    }

}
