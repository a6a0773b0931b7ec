package com.belmenex.narrate.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 播放次数显示
 */
public class TotalCountUtil {

    /**
     * Counts under 10000 show as they are, larger ones in 万 or 亿 with one decimal, rounded down.
     * For example, "9999" gives "9999", "12345" gives "1.2万" and "123456789" gives "1.2亿". A text
     * that is not a number throws NumberFormatException.
     */
    public static String showTipsCount(String count) {
        long number = Long.parseLong(count.trim());
        if (number < 10000) {
            return String.valueOf(number);
        }
        if (number < 100000000) {
            return new BigDecimal(number).divide(new BigDecimal(10000), 1, RoundingMode.DOWN) + "万";
        }
        return new BigDecimal(number).divide(new BigDecimal(100000000), 1, RoundingMode.DOWN) + "亿";
    }
}
