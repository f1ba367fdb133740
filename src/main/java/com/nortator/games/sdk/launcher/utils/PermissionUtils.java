/*
 * Answers whether a permission or the notification switch is on for this app, and lists the
 * permissions its manifest requests. It also opens system settings pages for the app so the user
 * can change them. Each method is static and independent, and the settings methods only start an
 * activity and report nothing back.
 */
package com.nortator.games.sdk.launcher.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限查询与设置页跳转
 */
public class PermissionUtils {

    /**
     * 安装应用和修改系统设置不是运行时权限，按各自的系统开关判断
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Before Android 8.0 there is no per-app install switch, so this counts as granted; from
        // 8.0 on the package manager's answer is used.
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            // WRITE_SETTINGS likewise counts as granted before Android 6.0 and afterwards follows
            // the system's can-write switch for this app.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationPermission(Context context) {
        // Reads the app-wide notification switch rather than a runtime permission.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 应用清单中声明的全部权限
     */
    public static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LauncherLog.e("读取清单权限异常 " + e);
        }
        // Returns an empty array, never null, when the manifest requests nothing or the package
        // lookup fails.
        return new String[0];
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void requestNotify(Activity activity) {
        Intent intent;
        // From Android 8.0 the app's own notification settings page is opened; older versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * 打开本应用的系统设置详情页
     */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
