/*
 * Formats a byte count as B, KB, MB or GB, with two truncated decimal places for MB and GB.
 */
package com.belmenex.narrate.common.util;

/**
 * 文件工具类
 */
public class FileUtil {

    public static String getFileSize(long size) {
        if (size < 1024)
            return String.valueOf(size) + "B";
        else if ((size = (size / 1024)) < 1024)
            return String.valueOf(size) + "KB";
        else if (size / 1024 < 1024) {
            // size is in KB at this point, and multiplying by 100 then dividing by 1024 gives MB
            // in hundredths; 1536 KB becomes 150 and prints as 1.50MB.
            size = size * 100 / 1024;
            long a = size / 100;
            long b = size % 100;
            // A b below 10 is padded with a zero, so 1.05 does not print as 1.5.
            return String.valueOf(a) + "." + (b < 10 ? "0" : "") + String.valueOf(b) + "MB";
        } else {
            // size is in KB; dividing by 1024 first truncates to whole MB, then ×100/1024 gives GB
            // in hundredths, so 2621440 KB → 2560 MB → 250 → 2.50GB.
            size = (size / 1024 * 100 / 1024);
            long a = size / 100;
            long b = size % 100;
            return String.valueOf(a) + "." + (b < 10 ? "0" : "") + String.valueOf(b) + "GB";
        }
    }
}
