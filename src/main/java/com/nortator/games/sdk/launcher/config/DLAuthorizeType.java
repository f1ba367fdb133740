/*
 * Maps each permission kind to a numeric id and an Android permission name.
 */
package com.nortator.games.sdk.launcher.config;

import android.Manifest;

/**
 * 权限类型，供 DLLauncher.isPermissionAuthorized 查询
 */
public enum DLAuthorizeType {
    /**
     * 读写存储（读写两个权限都需授予）
     */
    FILE(1, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA(2, Manifest.permission.CAMERA),
    /**
     * 剪切板（SDK 自己保存的开关，不是系统权限）
     */
    CLIPBOARD(3, ""),
    /**
     * Carries an empty permission name, as CLIPBOARD does.
     */
    NOTIFICATION(4, ""),
    /**
     * 位置（精确与粗略两个权限都需授予）
     */
    LOCATION(5, Manifest.permission.ACCESS_FINE_LOCATION),
    MICROPHONE(6, Manifest.permission.RECORD_AUDIO),
    INSTALL(7, Manifest.permission.REQUEST_INSTALL_PACKAGES),
    WRITE_SETTINGS(8, Manifest.permission.WRITE_SETTINGS);

    /**
     * Ids run from 1 to 8 in declaration order; for FILE and LOCATION, only one of the two
     * required permissions is stored here.
     */
    private int id;
    private String permissionName;

    DLAuthorizeType(int id, String permissionName) {
        this.id = id;
        this.permissionName = permissionName;
    }

    public int getId() {
        return id;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
