package com.renvevik.china.health.permission.callback;

import com.renvevik.china.health.permission.bean.Special;

/**
 * @Description: 特殊权限申请结果, known when the user comes back from the settings page.
 */
public interface SpecialPermissionListener {

    void onGranted(Special special);

    void onDenied(Special special);
}
