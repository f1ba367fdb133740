/*
 * Logging helpers in two families. d, i and e forward to PlatformLog, while dd, ii and ee write
 * directly through android.util.Log. Each family offers an overload taking an explicit tag and one
 * that falls back to TAG.
 */
package com.nortator.games.sdk.paycore;

import android.util.Log;

import com.nortator.games.sdk.core.utils.PlatformLog;

public class PayLog {

    /**
     * Default tag for every single-argument overload in both families.
     */
    public static final String TAG = "DL_SDK_PAY";

    public static void d(String tag, final String message) {
        PlatformLog.d(tag, message);
    }

    public static void i(String tag, final String message) {
        PlatformLog.i(tag, message);
    }

    public static void e(String tag, final String message) {
        PlatformLog.e(tag, message);
    }

    public static void d(String message) {
        PlatformLog.d(TAG, message);
    }

    public static void i(String message) {
        PlatformLog.i(TAG, message);
    }

    public static void e(final String message) {
        PlatformLog.e(TAG, message);
    }

    /**
     * The doubled-letter names mark the methods that bypass PlatformLog and call Log directly.
     */
    public static void ii(String tag, final String message) {
        Log.i(tag, message);
    }

    public static void ii(String message) {
        Log.i(TAG, message);
    }

    public static void dd(String tag, final String message) {
        Log.d(tag, message);
    }

    public static void dd(String message) {
        Log.d(TAG, message);
    }

    public static void ee(String tag, final String message) {
        Log.e(tag, message);
    }

    public static void ee(String message) {
        Log.e(TAG, message);
    }
}
