package com.belmenex.narrate.common.systembar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏显示与隐藏
 */
public class StatusBarUtil {

    /**
     * Hides the status bar when noStatusBar is true and shows it again when false.
     */
    public static void setNoStatusBar(Activity activity, boolean noStatusBar) {
        if (noStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
