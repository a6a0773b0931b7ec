package com.renvevik.china.health.permission.callback;

import com.renvevik.china.health.permission.bean.Permission;

/**
 * @Description: 动态权限申请结果
 */
public interface RequestPermissionListener {

    /**
     * One entry per requested permission, in the order they were asked.
     */
    void onPermissionResult(Permission[] permissions);
}
