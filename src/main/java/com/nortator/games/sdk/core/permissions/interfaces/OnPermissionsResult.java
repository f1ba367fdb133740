package com.nortator.games.sdk.core.permissions.interfaces;

import java.util.List;

/**
 * 权限申请详细结果
 */
public interface OnPermissionsResult {

    /**
     * @param grantedPermissions 已授权的权限
     * @param allGranted         是否全部授权
     */
    void onPermissionResult(List<String> grantedPermissions, boolean allGranted);

    /**
     * @param refusedPermissions 被拒绝的权限
     * @param never              是否被永久拒绝
     */
    void onPermissionFail(List<String> refusedPermissions, boolean never);
}
