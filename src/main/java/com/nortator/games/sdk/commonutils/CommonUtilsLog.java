package com.nortator.games.sdk.commonutils;

import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * All commonutils logs go through PlatformLog under the single tag DL_SDK_COMMON_UTILS.
 */
public class CommonUtilsLog {
    public static final String TAG = "DL_SDK_COMMON_UTILS";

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
