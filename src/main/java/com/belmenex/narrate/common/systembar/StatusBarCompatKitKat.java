/*
 * On KitKat the status bar can only be made translucent, so these helpers color it by placing a
 * view of the status bar's height in the decor view. The view is tagged so that later calls can
 * find it and then reuse or remove it. setStatusBarColor adds or recolors that view and makes the
 * content fit below the bar. translucentStatusBar removes it and lets the content run under the
 * bar. The collapsing-toolbar variant starts from the translucent state and grows the toolbar
 * instead.
 */
package com.belmenex.narrate.common.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 4.4 的状态栏处理: the status bar is translucent and a view of its height, added to the decor
 * view, gives it a color.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {

    /**
     * Tag used to find the added view again, so repeated calls reuse it rather than stacking new
     * views.
     */
    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";

    /**
     * Colored view behind the status bar; the content starts below it.
     */
    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
            // Added to the decor view at the full width and at the status bar's height, so it sits
            // under the translucent bar.
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        // The color is set on each call, so calling again with a new color recolors the same view.
        statusBarView.setBackgroundColor(statusColor);
        // Fitting system windows insets the content below the bar, so the colored view does not
        // cover it.
        setContentFitsSystemWindows(activity, true);
    }

    /**
     * Content laid out under the translucent status bar.
     */
    static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (statusBarView != null) {
            // Removing the colored view leaves only the translucent bar over the content.
            decorView.removeView(statusBarView);
        }
        setContentFitsSystemWindows(activity, false);
    }

    /**
     * Translucent status bar; the toolbar grows by its height so the collapsed bar, in color,
     * reaches under it.
     */
    static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
                                                      Toolbar toolbar, int statusColor) {
        translucentStatusBar(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // With an explicit height, for example a 168 px toolbar under a 72 px status bar, the
        // toolbar becomes 240 px.
        params.height += statusBarHeight;
        toolbar.setLayoutParams(params);
        // The top padding grows by the same amount, so the toolbar's own content stays below the
        // status bar.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // The scrim appears when the toolbar collapses, so its color fills the area under the
        // status bar.
        collapsingToolbarLayout.setContentScrimColor(statusColor);
    }

    private static void setContentFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child of the content view is changed; with no child, nothing happens.
        View child = content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fits);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the dimension does not exist, and the height is then 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
