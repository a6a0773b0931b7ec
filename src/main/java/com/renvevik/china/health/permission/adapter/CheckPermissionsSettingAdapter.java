package com.renvevik.china.health.permission.adapter;

import com.renvevik.china.health.permission.EasyPermission;
import com.renvevik.china.health.permission.bean.Permission;

/**
 * @Description: 多个权限的检查与申请结果. Unless overridden, a denial offers to open the app's
 * settings page, where the user can grant what was refused.
 */
public abstract class CheckPermissionsSettingAdapter {

    /**
     * Every permission asked for is granted.
     */
    public abstract void onAllPermissionOk(Permission[] allPermissions);

    /**
     * Gets the permissions that were refused.
     */
    public void onPermissionDenied(Permission[] deniedPermissions) {
        EasyPermission.getInstance().askPermissionSettings();
    }
}
