/*
 * Carries the names of one multi-permission request. EasyPermission reads them, asks only for
 * those not granted yet, and hands every name back on success.
 */
package com.renvevik.china.health.permission.bean;

/**
 * @Description: 一次申请的多个权限
 */
public class Permissions {

    private final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getPermissions() {
        return permissions;
    }
}
