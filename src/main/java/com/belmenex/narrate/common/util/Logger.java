package com.belmenex.narrate.common.util;

import android.util.Log;

/**
 * 日志工具类. Logs only in debug builds; BaseApplication switches it on at start.
 */
public class Logger {

    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
