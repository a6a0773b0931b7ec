/*
 * Swipeable pager with an optional caption bar. setData stores the models and tips, inflates one
 * page per model into views, and gives the ViewPager a new adapter that serves exactly those
 * views. setAdapter then walks views and models together by index, so it must follow setData. Each
 * page change calls showTip, which either shows the tip for that index or hides the bar.
 */
package com.belmenex.narrate.resource.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。 A swipeable pager with one page per model. setData inflates every page from one
 * layout; setAdapter then fills each page through the adapter. Tips, when given, show under the
 * page they belong to.
 */
public class BGABanner extends RelativeLayout {
    private final ViewPager viewPager;
    private final TextView tipView;
    private final List<View> views = new ArrayList<>();
    /**
     * Starts empty, so setAdapter before any setData walks zero pages.
     */
    private List<?> models = new ArrayList<>();
    /**
     * Null until setData; showTip treats null as having no tips.
     */
    private List<String> tips;

    /**
     * Fills one page: itemView is the page inflated by setData, model the entry at position.
     */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first, so the tip bar added afterwards draws over its bottom edge.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        // The semi-transparent black backing keeps the white tip text readable over any page.
        tipView.setBackgroundColor(0x66000000);
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    /**
     * Replaces all pages: one view inflated from layoutResId per model. tips may be null.
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        this.models = models;
        this.tips = tips;
        views.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            // Inflating against viewPager without attaching gives the page the pager's layout
            // params; attaching is left to instantiateItem.
            views.add(inflater.inflate(layoutResId, viewPager, false));
        }
        // A new adapter makes the pager drop its old pages and rebuild them from the new views
        // list.
        viewPager.setAdapter(new BannerPagerAdapter());
        // onPageSelected does not fire for the page shown first, so its tip is set here.
        showTip(0);
    }

    /**
     * Fills every page of the current data at once.
     */
    public void setAdapter(Adapter adapter) {
        for (int i = 0; i < views.size(); i++) {
            // The same index picks the page and its model, so views and models must be the same
            // length, as setData makes them.
            adapter.fillBannerItem(this, views.get(i), models.get(i), i);
        }
    }

    public View getItemView(int position) {
        return views.get(position);
    }

    private void showTip(int position) {
        // Pages past the end of tips hide the bar: with 3 tips and 5 pages, pages 3 and 4 have
        // none.
        if (tips == null || position >= tips.size()) {
            tipView.setVisibility(GONE);
        } else {
            tipView.setText(tips.get(position));
            tipView.setVisibility(VISIBLE);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // Views stay in the list, so destroyItem only detaches them and a re-added page keeps
            // what the adapter filled in.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
