/*
 * Sends info, error and debug messages to PlatformLog under one fixed tag, so this channel's logs
 * can be filtered together.
 */
package com.nortator.games.sdk.channel;

import com.nortator.games.sdk.core.utils.PlatformLog;

public class MILog {
    private static String TAG = "DL_SDK_XIAOMI";

    public static void i(String msg) {
        PlatformLog.i(TAG, msg);
    }

    public static void e(String msg) {
        PlatformLog.e(TAG, msg);
    }

    public static void d(String msg) {
        PlatformLog.d(TAG, msg);
    }

}
