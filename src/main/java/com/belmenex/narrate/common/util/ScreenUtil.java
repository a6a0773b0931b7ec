package com.belmenex.narrate.common.util;

import android.content.res.Resources;

/**
 * 屏幕工具类, from the system display metrics, so no context is needed.
 */
public class ScreenUtil {

    public static int getScreenWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dipToPx(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
