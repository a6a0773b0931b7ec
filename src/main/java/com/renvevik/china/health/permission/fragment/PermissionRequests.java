package com.renvevik.china.health.permission.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.renvevik.china.health.permission.bean.Permission;
import com.renvevik.china.health.permission.bean.Special;
import com.renvevik.china.health.permission.callback.RequestPermissionListener;
import com.renvevik.china.health.permission.callback.SpecialPermissionListener;

/**
 * What both headless fragments keep of a request and do with its answer; only their Fragment base
 * differs.
 */
class PermissionRequests {

    static final int REQUEST_CODE_PERMISSIONS = 0x100;
    static final int REQUEST_CODE_SPECIAL = 0x101;

    private String[] permissions;
    private RequestPermissionListener requestPermissionListener;
    private SpecialPermissionListener specialPermissionListener;
    private Special special;

    void asked(String[] permissions, RequestPermissionListener requestPermissionListener) {
        this.permissions = permissions;
        this.requestPermissionListener = requestPermissionListener;
    }

    /**
     * The answer comes in the order asked. An interrupted request comes back empty and counts as
     * refused.
     */
    void answered(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || requestPermissionListener == null) {
            return;
        }
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Permission(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        RequestPermissionListener listener = requestPermissionListener;
        requestPermissionListener = null;
        listener.onPermissionResult(result);
    }

    void askedSpecial(Special special, SpecialPermissionListener specialPermissionListener) {
        this.special = special;
        this.specialPermissionListener = specialPermissionListener;
    }

    /**
     * The settings page gives no result, so the switch is read again on the way back.
     */
    void returned(int requestCode, Activity activity) {
        if (requestCode != REQUEST_CODE_SPECIAL || specialPermissionListener == null) {
            return;
        }
        SpecialPermissionListener listener = specialPermissionListener;
        specialPermissionListener = null;
        if (special.isGranted(activity)) {
            listener.onGranted(special);
        } else {
            listener.onDenied(special);
        }
    }
}
