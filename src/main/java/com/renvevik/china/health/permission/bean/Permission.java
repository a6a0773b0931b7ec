/*
 * Holds one permission name with whether it is granted. EasyPermission makes the granted ones
 * itself, and PermissionRequests makes one for each answered permission.
 */
package com.renvevik.china.health.permission.bean;

/**
 * @Description: 一个权限及其申请结果
 */
public class Permission {

    private final String name;
    private final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    /**
     * 权限名, e.g. android.permission.ACCESS_FINE_LOCATION
     */
    public String getName() {
        return name;
    }

    public boolean isGranted() {
        return granted;
    }
}
