package com.belmenex.narrate.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belmenex.narrate.common.base.BaseApplication;

/**
 * 网络工具类. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetUtils {

    /**
     * True when some network is connected.
     */
    public static boolean isNetAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the connected network is Wi-Fi, so media can be loaded without using mobile data.
     */
    public static boolean isWifiEnabled() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
