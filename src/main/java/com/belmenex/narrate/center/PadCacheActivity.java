/*
 * Shows downloaded content in three tabs: a tab strip and pager, with a media list for watching at
 * 0, an audio list at 1 and a media list for learning at 2. The toolbar menu button switches the
 * current tab's fragment in and out of edit mode. Its label shows the action the next tap will
 * take, and is refreshed whenever the user changes page. Posting a DownloadView event on RxEvent
 * closes the screen; the subscription lives until onDestroy.
 */
package com.belmenex.narrate.center;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.download.DownloadView;
import com.belmenex.narrate.center.fragment.AudioCacheFragment;
import com.belmenex.narrate.center.fragment.MediaCacheFragment;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;
import com.rx.img.manager.RxEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 本地缓存界面
 */

@Route(path = "/center/PadCacheActivity")
public class PadCacheActivity extends MvpBaseActivity {

    @BindView(R.id.tab_host)
    TabLayout tab_host;
    @BindView(R.id.vp_cache)
    ViewPager vp_cache;

    /**
     * fragments and titles are parallel lists indexed by pager position. The casts in
     * onPageSelected and in the menu click handler rely on positions 0 and 2 holding
     * MediaCacheFragment and position 1 holding AudioCacheFragment, as initData builds them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Reassigned for each media tab just before it is put into that tab's arguments. After
     * initData it is left at "E".
     */
    private String showType = "V";
    private TextView menu;
    private Disposable downloadViewDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        portrait = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_cache;
    }

    @Override
    protected void initData() {
        titles.add("宝宝看");

        titles.add("宝宝听");

        titles.add("宝宝学");

        // Three titles give three passes. i=0 builds a MediaCacheFragment with showType "V", i=1
        // builds an AudioCacheFragment with empty arguments, and i=2 builds a MediaCacheFragment
        // with showType "E".
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0 || i == 2) {
                if (i == 0){
                    showType = "V";
                }else {
                    showType = "E";
                }
                MediaCacheFragment fragment = new MediaCacheFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showType",showType);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                AudioCacheFragment fragment = new AudioCacheFragment();
                fragment.setArguments(new Bundle());
                fragments.add(fragment);

            }
        }
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        vp_cache.setAdapter(adapter);
        tab_host.setupWithViewPager(vp_cache);
        // With three fragments the limit is 2, so every page stays created while the user swipes.
        // Each fragment keeps its own edit state, and the casts below always reach a live
        // fragment.
        vp_cache.setOffscreenPageLimit(fragments.size()-1); //setOffscreenPageLimit()函数：设置加载几页
        vp_cache.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the shared menu label to the newly shown fragment's edit state. It uses
                // menu, which is only set in setToolBar.
                if (position == 0 || position == 2) {
                    if (((MediaCacheFragment) fragments.get(position)).getEditState()) {
                        menu.setText("取消");
                    } else {
                        menu.setText("编辑");
                    }
                } else {
                    if (((AudioCacheFragment) fragments.get(position)).getEditState()) {
                        menu.setText("取消");
                    } else {
                        menu.setText("编辑");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Any DownloadView posted on the event bus, whatever its content, closes this screen.
        downloadViewDisposable = RxEvent.singleton().toObservable(DownloadView.class).subscribe(bean -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a DownloadView posted later cannot call finish on a
        // destroyed activity.
        if (downloadViewDisposable != null && !downloadViewDisposable.isDisposed()) {
            downloadViewDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void setToolBar(TextView tv_name, TextView menu) {
        // Kept in a field because the page-change listener in initData must relabel this same
        // button.
        this.menu = menu;
        tv_name.setText("我的下载");
        menu.setVisibility(View.VISIBLE);
        menu.setText("编辑");
        menu.setTextColor(Color.WHITE);
        // Toggles edit mode on the fragment under the current pager item. While editing the label
        // reads "取消" (cancel); otherwise it reads "编辑" (edit).
        menu.setOnClickListener(v -> {
            int currentItem = vp_cache.getCurrentItem();
            if (currentItem == 0 || currentItem == 2) {
                MediaCacheFragment fragment = (MediaCacheFragment) fragments.get(currentItem);
                if (fragment.getEditState()) {
                    fragment.cancelEdit();
                    menu.setText("编辑");
                } else {
                    fragment.setEdit();
                    menu.setText("取消");
                }
            } else {
                AudioCacheFragment fragment = (AudioCacheFragment) fragments.get(currentItem);
                if (fragment.getEditState()) {
                    fragment.cancelEdit();
                    menu.setText("编辑");
                } else {
                    fragment.setEdit();
                    menu.setText("取消");
                }
            }
        });
    }
}
