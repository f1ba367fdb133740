/*
 * A runtime permission request is built with with, permission and setTipMessage, and request then
 * asks Android only for the permissions still missing. If none are missing, the result is reported
 * immediately. Otherwise the request is parked in the static pending slot, and a single
 * ResultObserver, added once to DLCore.lifecycle(), receives the forwarded
 * onRequestPermissionsResult and hands it to that request. onResult rechecks every permission,
 * sorts them into granted and refused, and reports success, or failure with a flag for permanent
 * denial.
 */
package com.nortator.games.sdk.core.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsResult;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请: 结果由游戏 Activity 转发给 DLCore.lifecycle() 的 onRequestPermissionsResult 送回
 */
public class DLPermissions {

    /**
     * Fixed request code; ResultObserver ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 6666;

    /**
     * The single pending request; a newer request replaces it.
     */
    private static DLPermissions pending;
    /**
     * Guards against adding the observer more than once. The flag is never reset, so the observer
     * stays for the life of the process.
     */
    private static boolean observerAdded = false;

    private final Activity activity;
    /**
     * Duplicates are kept as added, and both request and onResult iterate this full list.
     */
    private List<String> permissions = new ArrayList<>();
    private String tipMessage;
    private OnPermissionsResult callback;

    private DLPermissions(Activity activity) {
        this.activity = activity;
    }

    public static DLPermissions with(Activity activity) {
        return new DLPermissions(activity);
    }

    public DLPermissions permission(String... permissions) {
        if (permissions != null) {
            this.permissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public DLPermissions setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
        return this;
    }

    public void request(OnPermissionsResult callback) {
        this.callback = callback;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty list also ends up here, reporting an empty granted list with allGranted true.
        if (denied.isEmpty()) {
            callback.onPermissionResult(new ArrayList<>(permissions), true);
            return;
        }
        // Synchronized on the class so that observer registration and the pending slot change
        // together.
        synchronized (DLPermissions.class) {
            if (!observerAdded) {
                observerAdded = true;
                DLCore.lifecycle().addObserver(new ResultObserver());
            }
            pending = this;
        }
        if (!TextUtils.isEmpty(tipMessage)) {
            PlatformUtils.showToast(activity, tipMessage);
        }
        PlatformLog.i("申请权限:" + denied);
        // Only the missing permissions are requested; with CAMERA already granted, a request for
        // CAMERA plus storage asks for storage alone.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    private void onResult(String[] requested, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        // Rechecks every permission of this request, not just those asked for, so permissions
        // granted earlier count as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                refused.add(permission);
            }
        }
        // Then moves each permission that grantResults marks granted out of refused, so a reported
        // grant counts even where the recheck above refused it. The bounds check stops at the
        // shorter array.
        for (int i = 0; i < requested.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && refused.remove(requested[i])) {
                granted.add(requested[i]);
            }
        }
        if (refused.isEmpty()) {
            callback.onPermissionResult(granted, true);
            return;
        }
        // never becomes true if any refused permission needs no rationale; after a denial, that
        // means the user chose not to be asked again.
        boolean never = false;
        for (String permission : refused) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
            }
        }
        callback.onPermissionFail(refused, never);
    }

    /**
     * Registered once; hands the permission result of REQUEST_CODE to the pending request.
     */
    private static class ResultObserver implements SdkLifecycle {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Clears pending before dispatching, so a callback that starts a new request can set
            // pending again without it being wiped.
            if (requestCode == REQUEST_CODE && pending != null) {
                DLPermissions request = pending;
                pending = null;
                request.onResult(permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }
    }
}
