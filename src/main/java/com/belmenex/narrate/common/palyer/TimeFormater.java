package com.belmenex.narrate.common.palyer;

import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormater {

    /**
     * Milliseconds to "mm:ss". Minutes are not wrapped into hours, so the part before ':' is always
     * the whole minutes played (WatchMediaManager stores it as seek). For example 75,500 ms gives
     * "01:15" and 3,725,000 ms gives "62:05". Negative values count as 0.
     */
    public static String formatMs(long ms) {
        long totalSeconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
