package com.renvevik.china.health.permission.adapter;

import com.renvevik.china.health.permission.bean.Permission;

/**
 * @Description: 单个权限的检查与申请结果. A denial does nothing unless overridden.
 */
public abstract class CheckPermissionsAdapter {

    public abstract void onPermissionOk(Permission permission);

    public void onPermissionDenied(Permission permission) {
    }
}
