// Stand-in for the UMeng common SDK (UMConfigure): takes the app key and sends no statistics.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Nothing to start: the stand-in sends no statistics. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
