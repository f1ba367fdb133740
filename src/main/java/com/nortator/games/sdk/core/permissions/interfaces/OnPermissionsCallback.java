/*
 * Bare success or failure signal that does not list which permissions were involved.
 */
package com.nortator.games.sdk.core.permissions.interfaces;

/**
 * 权限申请结果回调
 */
public interface OnPermissionsCallback {
    void onSuccess();

    void onFailed();
}
