package com.belmenex.narrate.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * 存储空间工具类
 */
public class MemoryUtil {

    /**
     * Bytes with the largest unit that keeps the number at 1 or more, two decimals from KB up.
     * For example, 500 gives "500B" and 1572864 gives "1.50MB".
     */
    public static String getUnit(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int index = 0;
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, units[index]);
    }

    /**
     * Free space of the external storage, formatted by getUnit.
     */
    public static String getAvailableSdSpace(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return getUnit(statFs.getAvailableBytes());
    }
}
