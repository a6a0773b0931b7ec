/*
 * Static helpers that read the screen size and convert dp to pixels from the context's display
 * metrics.
 */
package com.belmenex.narrate.resource.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds: 10 dp at density 1.75 gives 17.5 plus 0.5, which is
        // 18.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp to px, rounded down.
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates the float, so 17.5 becomes 17.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
