/*
 * Each public method checks for Lollipop first and only then for KitKat, so a device on API 21 or
 * later never reaches the KitKat helper. The alpha overload converts its arguments into one opaque
 * color with calculateStatusBarColor, then takes the same path as the plain color overload. The
 * collapsing-toolbar variant passes the app bar, collapsing layout and toolbar to the version
 * helper unchanged.
 */
package com.belmenex.narrate.common.systembar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

/**
 * StatusBar 兼容类
 * 5.0 及以上使用 StatusBarCompatLollipop，4.4 使用 StatusBarCompatKitKat，更低版本不做处理
 */
public class StatusBarCompat {

    /**
     * 设置采状态栏颜色
     * @param activity
     * @param color  透明颜色
     * @param statusBarAlpha 透明度
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int statusBarAlpha) {
        // Blends the color toward black by the alpha before delegating, so statusBarAlpha 0 keeps
        // the color and 255 gives opaque black.
        setStatusBarColor(activity, calculateStatusBarColor(color, statusBarAlpha));
    }

    /**
     * 设置状态栏颜色
     * @param activity
     * @param color  透明颜色
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColor(activity, color);
        }
    }

    /**
     * 设置状态栏全透明
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        translucentStatusBar(activity, false);
    }

    /**
     * 设置状态栏透明
     * @param activity 需要设置的 activity
     * @param hideStatusBarBackground 是否隐藏状态栏背景
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The KitKat helper receives no hideStatusBarBackground flag, so that choice only has
            // effect on API 21 and later.
            StatusBarCompatKitKat.translucentStatusBar(activity);
        }
    }

    /**
     * 给配合 CollapsingToolbarLayout 折叠展开使用的场景
     * @param activity 必须是 Activity
     * @param mAppBarLayout 必须是当前页面中的 AppBarLayout
     * @param color   颜色值
     */
    public static void setStatusBarColorForCollapsingToolbar(@NonNull Activity activity, AppBarLayout mAppBarLayout,
                                                             CollapsingToolbarLayout mCollapsingToolbarLayout, Toolbar mToolbar, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColorForCollapsingToolbar(activity, mAppBarLayout, mCollapsingToolbarLayout, mToolbar, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.setStatusBarColorForCollapsingToolbar(activity, mAppBarLayout, mCollapsingToolbarLayout, mToolbar, color);
        }
    }

    /**
     * 设置透明度
     * @param color
     * @param alpha
     * @return
     */
    static int calculateStatusBarColor(int color, int alpha) {
        // a is the share of each channel that is kept; for example alpha 51 gives a = 0.8, and
        // color 0xFF8040 becomes 0xFFCC6633 (255→204, 128→102, 64→51).
        float a = 1 - alpha / 255f;
        // The input color's own alpha byte is ignored; only the red, green and blue bytes are
        // read.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        // Adding 0.5 before the int cast rounds each channel to the nearest whole value.
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The alpha byte is forced to 0xff, so the result is always opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
