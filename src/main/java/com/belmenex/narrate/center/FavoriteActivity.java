/*
 * Shows the user's favorites in three tabs with the same titles and layout as the download screen.
 * Each tab is a FavoriteFragment that differs only by its "showType" argument. initData builds the
 * fragments, attaches them to the pager through BaseFragmentPageAdapter and links the tab strip.
 * There is no presenter and no toolbar action beyond the title.
 */
package com.belmenex.narrate.center;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belmenex.narrate.center.fragment.FavoriteFragment;
import com.belmenex.narrate.common.base.BaseFragmentPageAdapter;
import com.belmenex.narrate.common.base.BasePresenter;
import com.belmenex.narrate.common.base.MvpBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/center/FavoriteActivity")
public class FavoriteActivity extends MvpBaseActivity {
    @BindView(R.id.tab_host)
    TabLayout tab_host;
    @BindView(R.id.vp_cache)
    ViewPager vp_cache;
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    @Override
    protected int initLayout() {
        // Reuses the download screen's layout, which supplies the tab_host and vp_cache ids bound
        // here.
        return R.layout.activity_cache;
    }

    @Override
    protected void initData() {
        titles.add("宝宝看");
        titles.add("宝宝听");
        titles.add("宝宝学");
        // show carries over between iterations: i=0 keeps "V", i=1 sets "A" and i=2 sets "E".
        String show="V";
        for (int i=0;i<titles.size();i++){
            FavoriteFragment favoriteFragment=new FavoriteFragment();
            Bundle args = new Bundle();
            if(i==1){
                show="A";

            }else if(i==2){
                show="E";
            }
            args.putString("showType",show);
            favoriteFragment.setArguments(args);
            fragments.add(favoriteFragment);
        }
        BaseFragmentPageAdapter baseFragmentPageAdapter=new BaseFragmentPageAdapter(getSupportFragmentManager(),fragments,titles);
        vp_cache.setAdapter(baseFragmentPageAdapter);
        // A limit of 2 for three pages keeps every fragment in memory while the user swipes.
        vp_cache.setOffscreenPageLimit(fragments.size()-1);
        // Linking the tab strip after the adapter is set lets it take its tab labels from the
        // titles list.
        tab_host.setupWithViewPager(vp_cache);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setToolBar(TextView text_tool, TextView text_right) {
        text_tool.setText("我喜欢的");
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
