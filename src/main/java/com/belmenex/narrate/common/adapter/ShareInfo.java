/*
 * Immutable pairing of a share platform's display name with its icon resource id, both fixed in
 * the constructor.
 */
package com.belmenex.narrate.common.adapter;

/**
 * 分享平台：显示名称和图标资源。
 */
public class ShareInfo {
    private String name;
    private int resId;

    public ShareInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
