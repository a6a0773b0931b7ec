package com.renvevik.china.health.permission.req;

import android.annotation.TargetApi;
import android.os.Build;

import com.renvevik.china.health.permission.bean.Special;
import com.renvevik.china.health.permission.callback.RequestPermissionListener;
import com.renvevik.china.health.permission.callback.SpecialPermissionListener;

/**
 * @Description: 权限相关的接口
 */
public interface IPermissionActions {
    /**
     * 权限动态申请方法
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions, RequestPermissionListener requestPermissionListener);

    /**
     * 特殊权限申请方法
     */
    void requestSpecialPermission(Special special,SpecialPermissionListener specialPermissionListener);
}
