/*
 * Shows the user's downloads in three tabs, each backed by a fragment built in initData, with one
 * toolbar button that toggles edit mode on whichever tab is current. Tabs 0 and 2 are
 * MediaCacheFragment instances told apart by a "showType" argument, and tab 1 is an
 * AudioCacheFragment. Both the page listener and the toolbar click cast by position, so they
 * depend on this fixed index-to-type layout. setToolBar stores the right-hand TextView in menu,
 * and the page listener writes to it, so that listener relies on setToolBar having run first. The
 * activity closes itself when a DownloadView event arrives on the RxEvent bus.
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

@Route(path = "/center/CacheActivity")
public class CacheActivity extends MvpBaseActivity {
    @BindView(R.id.tab_host)
    TabLayout tab_host;
    @BindView(R.id.vp_cache)
    ViewPager vp_cache;
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    private TextView menu;
    /**
     * Scratch value written in initData's loop and copied into each media fragment's arguments;
     * nothing else reads it.
     */
    private String showType="V";
    /**
     * Subscription to DownloadView events, kept so onDestroy can dispose it.
     */
    private Disposable downloadViewDisposable;

    @Override
    protected int initLayout() {
        return R.layout.activity_cache;
    }

    @Override
    protected void initData() {
        // Title order fixes the tab positions: index 0 and 2 become media tabs and index 1 the
        // audio tab, and every cast in this class assumes that order.
        titles.add("宝宝看");
        titles.add("宝宝听");
        titles.add("宝宝学");
        for (int i = 0; i <titles.size(); i++) {
            // Example: i=0 gives showType "V" and i=2 gives "E"; i=1 falls through to the audio
            // branch.
            if(i==0 || i==2) {
                if(i==0){
                    showType="V";
                }else{
                    showType="E";
                }
                MediaCacheFragment mediaCacheFragment = new MediaCacheFragment();
                Bundle args = new Bundle();
                args.putString("showType", showType);
                mediaCacheFragment.setArguments(args);
                fragments.add(mediaCacheFragment);
            }else{
                AudioCacheFragment audioCacheFragment = new AudioCacheFragment();
                Bundle args = new Bundle();
                // The audio fragment gets an empty Bundle, so it receives no showType.
                audioCacheFragment.setArguments(args);
                fragments.add(audioCacheFragment);
            }
        }
        BaseFragmentPageAdapter baseFragmentPageAdapter=new BaseFragmentPageAdapter(getSupportFragmentManager(),fragments,titles);
        vp_cache.setAdapter(baseFragmentPageAdapter);
        tab_host.setupWithViewPager(vp_cache);
        // With three fragments the limit is 2, so all pages stay alive and each keeps its own edit
        // state while the user swipes.
        vp_cache.setOffscreenPageLimit(fragments.size()-1);
        vp_cache.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab keeps its own edit flag, so on every page change the button label is
                // resynced: the cancel label if that tab is editing, otherwise the edit label.
                if(position==0 || position==2){
                    MediaCacheFragment mediaCacheFragment = (MediaCacheFragment) fragments.get(position);
                    if(mediaCacheFragment.getEditState()){
                        menu.setText("取消");
                    }else{
                        menu.setText("编辑");
                    }
                }else{
                    AudioCacheFragment audioCacheFragment = (AudioCacheFragment) fragments.get(position);
                    if(audioCacheFragment.getEditState()){
                        menu.setText("取消");
                    }else{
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
    protected void initView() {

        // Any DownloadView posted on the bus closes this screen; the event item itself is not
        // used.
        downloadViewDisposable = RxEvent.singleton().toObservable(DownloadView.class).subscribe(item->{

            finish();
        });
    }

    @Override
    protected void setToolBar(TextView text_tool, TextView text_right) {
        // Kept so the page listener can relabel the same button later.
        menu=text_right;
        text_tool.setText("我的下载");
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("编辑");
        text_right.setTextColor(Color.WHITE);
        // Toggles edit mode only on the current tab and flips the label to match; the other tabs
        // keep their own state.
        text_right.setOnClickListener(v->{
             int position=vp_cache.getCurrentItem();
            if(position==0 || position==2){
                MediaCacheFragment mediaCacheFragment = (MediaCacheFragment) fragments.get(position);
                if(mediaCacheFragment.getEditState()){
                    mediaCacheFragment.cancelEdit();
                    text_right.setText("编辑");
                }else{
                    mediaCacheFragment.setEdit();
                    text_right.setText("取消");
                }
            }else{
                AudioCacheFragment audioCacheFragment = (AudioCacheFragment) fragments.get(position);
                if(audioCacheFragment.getEditState()){
                    audioCacheFragment.cancelEdit();
                    text_right.setText("编辑");
                }else{
                    audioCacheFragment.setEdit();
                    text_right.setText("取消");
                }
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter; this screen works with its fragments directly.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops further DownloadView events from reaching this activity's finish call
        // after destruction.
        if (downloadViewDisposable != null && !downloadViewDisposable.isDisposed()) {
            downloadViewDisposable.dispose();
        }
        super.onDestroy();
    }
}
