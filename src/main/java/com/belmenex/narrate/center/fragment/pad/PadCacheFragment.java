/*
 * Hosts three cache tabs in a ViewPager and one shared edit button whose label tracks the edit
 * state of whichever page is showing. initData builds the pages by position: index 0 and 2 are
 * MediaCacheFragment with showType V and E, and index 1 is an AudioCacheFragment. The page
 * listener and historyEdit both cast by that same index rule, so reordering pages means changing
 * all three places together. Hiding this fragment unregisters the media pages and stops the audio
 * page; showing it registers the media pages again.
 */
package com.belmenex.narrate.center.fragment.pad;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belmenex.narrate.center.R;
import com.belmenex.narrate.center.fragment.AudioCacheFragment;
import com.belmenex.narrate.center.fragment.MediaCacheFragment;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PadCacheFragment extends MvpBaseFragment {
    @BindView(R.id.pad_history_tab)
    TabLayout pad_history_tab;
    @BindView(R.id.pad_vp_baby)
    ViewPager pad_vp_baby;
    @BindView(R.id.pad_history_edit)
    TextView pad_history_edit;
    /**
     * Pages in tab order, sharing their index with titles; the casts below rely on index 1 holding
     * an AudioCacheFragment and indexes 0 and 2 holding MediaCacheFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.pad_cache;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        titles.add("宝宝看");
        titles.add("宝宝听");
        titles.add("宝宝学");
        for (int i = 0; i < titles.size(); i++) {
            // Position chooses the page type: i = 0 gives a media page with showType V, i = 2 one
            // with showType E, and i = 1 falls to the else branch and gets an audio page.
            if (i == 0 || i == 2) {
                String showType = i == 0 ? "V" : "E";
                MediaCacheFragment mediaCacheFragment = new MediaCacheFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showType", showType);
                mediaCacheFragment.setArguments(bundle);
                fragments.add(mediaCacheFragment);
            } else {
                AudioCacheFragment cacheFragment = new AudioCacheFragment();
                // The audio page gets an empty Bundle, so its arguments are non-null but carry no
                // showType.
                cacheFragment.setArguments(new Bundle());
                fragments.add(cacheFragment);
            }
        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        pad_vp_baby.setAdapter(adapter);
        // A limit of 3 covers the other two pages from any position, so all three page fragments
        // stay attached while swiping.
        pad_vp_baby.setOffscreenPageLimit(3);
        pad_history_tab.setupWithViewPager(pad_vp_baby);
        // Refreshes the shared button label whenever a new page is selected, so it shows that
        // page's own edit state rather than the previous page's.
        pad_vp_baby.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Same position rule as in the build loop; a media page at index 1 would throw
                // ClassCastException here.
                if (i == 0 || i == 2) {
                    if (((MediaCacheFragment) fragments.get(i)).getEditState()) {
                        pad_history_edit.setText("取消");
                    } else {
                        pad_history_edit.setText("编辑");
                    }
                } else {
                    if (((AudioCacheFragment) fragments.get(i)).getEditState()) {
                        pad_history_edit.setText("取消");
                    } else {
                        pad_history_edit.setText("编辑");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Loops over the fragments list, so if it runs before initData has filled the list, nothing
     * happens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (Fragment fragment : fragments) {
            if (fragment instanceof MediaCacheFragment) {
                if (hidden) {
                    ((MediaCacheFragment) fragment).unRegister();
                } else {
                    ((MediaCacheFragment) fragment).register();
                }
            }
            // Audio pages are only stopped on hide; showing again does not restart anything for
            // them.
            if (fragment instanceof AudioCacheFragment) {
                if (hidden) {
                    ((AudioCacheFragment) fragment).setStop();
                }
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Toggles edit mode on the visible page and flips the label to match. For example, on page 1
     * while not editing, a tap calls setEdit on the AudioCacheFragment and the label becomes the
     * cancel text; a second tap calls cancelEdit and restores the edit text.
     */
    @OnClick(R.id.pad_history_edit)
    public void historyEdit() {
        int currentItem = pad_vp_baby.getCurrentItem();
        if (currentItem == 0 || currentItem == 2) {
            MediaCacheFragment item = (MediaCacheFragment) fragments.get(currentItem);
            if (item.getEditState()) {
                item.cancelEdit();
                pad_history_edit.setText("编辑");
            } else {
                item.setEdit();
                pad_history_edit.setText("取消");
            }
        } else {
            AudioCacheFragment item = (AudioCacheFragment) fragments.get(currentItem);
            if (item.getEditState()) {
                item.cancelEdit();
                pad_history_edit.setText("编辑");
            } else {
                item.setEdit();
                pad_history_edit.setText("取消");
            }
        }
    }
}
