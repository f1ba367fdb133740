/*
 * Wraps the DLPermissions builder to request permissions from an Activity with a tip message, and
 * reduces its result to the two-way OnPermissionsCallback: onSuccess only when every requested
 * permission is granted, and onFailed on refusal or a partial grant.
 */
package com.nortator.games.sdk.core.permissions;

import android.app.Activity;

import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsResult;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.util.List;

public class PlatformPermissions {
    public static void requestPermissions(Activity context, String tipMessage, OnPermissionsCallback callback, String... permissions) {

        DLPermissions.with(context)
                .permission(permissions)
                .setTipMessage(tipMessage)
                .request(new OnPermissionsResult() {
                    @Override
                    public void onPermissionFail(List<String> refusedPermissions, boolean never) {
                        // The never flag and the refused list are only logged and the callback
                        // gets no detail; callback must be non-null.
                        PlatformLog.e("权限授权失败,是否被永久拒绝了: " + never);
                        callback.onFailed();
                    }

                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, boolean allGranted) {
                        // A partial grant counts as failure.
                        if (allGranted) {
                            PlatformLog.e("权限授权成功！！");
                            callback.onSuccess();
                        } else {
                            PlatformLog.e("权限一个或者未全部授权成功！！");
                            callback.onFailed();
                        }
                    }
                });
    }

}
