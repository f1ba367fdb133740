/*
 * Sends SDK log messages both to Logcat and to DLLoganLog.w, tagged with an INFO, DEBUG or ERROR
 * type. The single-letter methods (i, d, e) write to Logcat only when
 * PlatformSdk.config().isDebug() is true, while the doubled ones (ii, dd, ee) skip that check.
 * Every method calls DLLoganLog.w whatever the debug flag is. Two-argument versions log under the
 * given tag and prefix the DLLoganLog entry with that tag and a space.
 */
package com.nortator.games.sdk.core.utils;

import android.util.Log;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.logan.DLLoganLog;
import com.nortator.games.sdk.core.logan.DLLoganType;

/**
 * 日志打印类
 *
 */
public class PlatformLog {
    /**
     * Logcat tag for the one-argument methods; their DLLoganLog entries carry no tag.
     */
    public static final String TAG = "DL_SDK_PLATFORM";

    public static void i(String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.i(TAG, msg);
        }

        // 写入到文件
        DLLoganLog.w(msg, DLLoganType.INFO);
    }


    /**
     * The DLLoganLog entry joins tag and message with a space, e.g. tag "Pay" and msg "ok" give
     * "Pay ok".
     */
    public static void i(String tag, String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.i(tag, msg);
        }

        DLLoganLog.w(tag + " " + msg, DLLoganType.INFO);
    }

    /**
     * Skips the debug check, so the message reaches Logcat in release configuration as well.
     */
    public static void ii(String msg) {
        Log.i(TAG, msg);

        DLLoganLog.w(msg, DLLoganType.INFO);
    }


    public static void ii(String tag, String msg) {
        Log.i(tag, msg);

        DLLoganLog.w(tag + " " + msg, DLLoganType.INFO);
    }


    public static void d(String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.d(TAG, msg);
        }

        // 写入到文件
        DLLoganLog.w(msg, DLLoganType.DEBUG);
    }


    public static void d(String tag, String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.d(tag, msg);
        }

        DLLoganLog.w(tag + " " + msg, DLLoganType.DEBUG);
    }

    public static void dd(String msg) {
        Log.d(TAG, msg);

        // 写入到文件
        DLLoganLog.w(msg, DLLoganType.DEBUG);
    }


    public static void dd(String tag, String msg) {
        Log.d(tag, msg);

        DLLoganLog.w(tag + " " + msg, DLLoganType.DEBUG);
    }


    public static void e(String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.e(TAG, msg);
        }

        // 写入到文件
        DLLoganLog.w(msg, DLLoganType.ERROR);
    }

    public static void ee(String msg) {
        Log.e(TAG, msg);

        // 写入到文件
        DLLoganLog.w(msg, DLLoganType.ERROR);
    }


    /**
     * In debug mode it also prints the full stack trace, but the DLLoganLog entry gets only
     * tr.toString(). A null argument throws NullPointerException even when debug is off.
     */
    public static void e(Throwable tr) {
        if (PlatformSdk.config().isDebug()) {
            Log.e(TAG, tr.toString());
            tr.printStackTrace();
        }

        DLLoganLog.w(tr.toString(), DLLoganType.ERROR);
    }

    /**
     * Java picks this overload over e(Throwable) for Exception arguments because it is more
     * specific; both behave the same.
     */
    public static void e(Exception e) {
        if (PlatformSdk.config().isDebug()) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }

        DLLoganLog.w(e.toString(), DLLoganType.ERROR);

    }

    /**
     * Prints the stack trace whatever the debug flag is, but unlike ee(String) it makes no Log.e
     * call.
     */
    public static void ee(Exception e) {
        e.printStackTrace();

        DLLoganLog.w(e.toString(), DLLoganType.ERROR);

    }

    public static void ee(Throwable tr) {
        tr.printStackTrace();

        DLLoganLog.w(tr.toString(), DLLoganType.ERROR);

    }


    public static void e(String tag, String msg) {
        if (PlatformSdk.config().isDebug()) {
            Log.e(tag, msg);
        }

        DLLoganLog.w(tag + " " + msg, DLLoganType.ERROR);
    }



    public static void ee(String tag, String msg) {
        Log.e(tag, msg);

        DLLoganLog.w(tag + " " + msg, DLLoganType.ERROR);
    }

}
