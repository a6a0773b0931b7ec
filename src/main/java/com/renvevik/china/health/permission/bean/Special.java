package com.renvevik.china.health.permission.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * @Description: 特殊权限. These are not asked in a dialog: the user switches them on in a system
 * settings page.
 */
public enum Special {

    /**
     * 悬浮窗
     */
    SYSTEM_ALERT_WINDOW,
    /**
     * 修改系统设置
     */
    WRITE_SETTINGS,
    /**
     * 安装未知来源应用
     */
    UNKNOWN_APP_SOURCES;

    /**
     * Before Android 6.0 (8.0 for UNKNOWN_APP_SOURCES) there is no such switch, so it counts as on.
     */
    public boolean isGranted(Context context) {
        switch (this) {
            case SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            case WRITE_SETTINGS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
            default:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
    }

    /**
     * The settings page where the user switches it on for this app.
     */
    public Intent settingsIntent(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        switch (this) {
            case SYSTEM_ALERT_WINDOW:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            case WRITE_SETTINGS:
                return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
            default:
                return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        }
    }
}
