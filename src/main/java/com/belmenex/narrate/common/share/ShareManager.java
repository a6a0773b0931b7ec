/*
 * Holds one static share method that takes a title, message, target URL, image URL and context.
 */
package com.belmenex.narrate.common.share;

import android.content.Context;

/**
 * 分享管理类
 */

public class ShareManager {

    public static void showShare(final String title, final String message, final String targetUrl, String imageUrl, final Context context) {

    }
}
