/*
 * Sends debug, error and info lines to PlatformLog, all under the one launcher tag held in TAG.
 */
package com.nortator.games.sdk.launcher.utils;

import com.nortator.games.sdk.core.utils.PlatformLog;

public class LauncherLog {
    public static final String TAG = "DL_SDK_LAUNCHER";

    public static void d(String content) {
        PlatformLog.d(TAG, content);
    }

    public static void e(String content) {
        PlatformLog.e(TAG, content);
    }

    public static void i(String content) {
        PlatformLog.i(TAG, content);
    }
}
