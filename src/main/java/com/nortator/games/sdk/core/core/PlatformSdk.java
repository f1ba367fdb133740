/*
 * Static entry point for game code. It hands out the config and launcher singletons, forwards
 * permission requests and emulator and root checks to utility classes, and keeps an exit callback
 * and the game Activity in static fields. It also manages one loading dialog. showLoading stores
 * the Activity in a shared field and then, on that Activity's UI thread, closes any earlier dialog
 * before creating and showing a new one. dismissLoading reads the same field, so it acts on
 * whichever Activity most recently showed the dialog. When no exit callback is set, onExit kills
 * the process.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.content.Context;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.permissions.PlatformPermissions;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;
import com.nortator.games.sdk.core.plugins.launcher.LauncherPlugin;
import com.nortator.games.sdk.core.ui.LoadingDialog;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.emulator.SecurityCheckUtil;

public class PlatformSdk {


    /**
     * Holds only the most recent dialog; each showLoading overwrites it, so dismissLoading can
     * reach only the dialog shown last.
     */
    private static LoadingDialog loadingDialog;

    private static OnExitCallback exitCallback;

    /**
     * Set by both showLoading overloads and never cleared, so it keeps a reference to the last
     * Activity passed in.
     */
    private static Activity mActivity = null;

    /**
     * 游戏 Activity 对象
     */
    private static Activity gameActivity = null;

    /**
     * 获取同步配置
     *
     * @return 配置接口
     */
    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }


    /**
     * 获取 Launcher 插件
     *
     * @return 插件对象
     */
    public static LauncherPlugin launcher() {
        return LauncherPlugin.getInstance();
    }


    public static void requestPermissions(Activity context, String tips, OnPermissionsCallback permissionsCallback, String... permissions) {
        PlatformPermissions.requestPermissions(context, tips, permissionsCallback, permissions);
    }


    /**
     * 是否是模拟器
     *
     * @param context Context
     * @return true 是；false 否
     */
    public static boolean isEmulator(Context context) {
        boolean result = PlatformSharedUtils.isEmulator(context);
        PlatformLog.i("isEmulator:" + result);
        return result;
    }


    public static void checkEmulator(Context context) {

        // The root check runs first, and its result is passed to PlatformSharedUtils.checkEmulator
        // along with the context.
        boolean isRoot = SecurityCheckUtil.getSingleInstance().isRoot();
        PlatformSharedUtils.checkEmulator(context, isRoot);

    }


    public static void setExitCallback(OnExitCallback callback) {
        exitCallback = callback;
    }


    public static void onExit() {

        PlatformLog.i("onExit");

        // A registered callback replaces the default handling entirely; in that case the process
        // is not killed here.
        if (exitCallback != null) {
            exitCallback.onExit();
        } else {
            PlatformLog.ee("退出游戏接口为空,直接杀进程退出");
            // Ends the current process at once, so no further Activity lifecycle callbacks run.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }


    /**
     * 获取游戏Activity 对象
     *
     * @return 游戏 Activity
     */
    public static Activity getGameActivity() {
        return gameActivity;
    }


    public static void showLoading(Activity activity) {

        PlatformLog.i("showLoading");

        mActivity = activity;

        // A null activity throws NullPointerException on the caller's thread. When called off the
        // UI thread, the method returns before the dialog appears.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dismissLoading goes through runOnUiThread, which runs the task immediately
                // because this is already the UI thread. The old dialog is therefore closed before
                // loadingDialog is overwritten.
                dismissLoading();

                loadingDialog = new LoadingDialog(mActivity);
                // For a finishing Activity nothing is shown, but the new dialog is still stored in
                // loadingDialog.
                if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });

    }


    public static void showLoading(Activity activity, String title) {
        mActivity = activity;
        PlatformLog.i("showLoading title:" + title);

        // run() reads the static mActivity when it executes, not the activity argument. If two
        // calls with different activities come in quickly, both dialogs use the later one.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                loadingDialog = new LoadingDialog(mActivity);
                if (!mActivity.isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                // After show: the dialog's text view exists only once show() has created it.
                loadingDialog.setTitle(title);

            }
        });

    }

    public static void dismissLoading() {
        try {


            // Does nothing until showLoading has stored an Activity, and skips one that is
            // destroyed; a finishing one still has its window. Exceptions are logged, never thrown.
            if (mActivity != null && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, so a dialog that was never created or is
                        // already closed is left alone.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            PlatformLog.e("dismissLoading exception " + e);
        }
    }


}
