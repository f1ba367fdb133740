package com.nortator.jniutil;

import android.app.Activity;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.logan.DLLoganType;
import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * System facts the game reports (package name, signing certificate) and its page events, which go
 * into the SDK's log.
 */
public class SysUtil {
    private static SysUtil instance;
    private final Activity activity;

    private SysUtil(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        instance = new SysUtil(activity);
    }

    public static SysUtil getInstance() {
        return instance;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public String getApkSignatureMd5() {
        return PlatformUtils.getSignatures(activity);
    }

    public static void reportPageEvent(String pageName) {
        DLCore.sharedInstance().writeLog("页面事件:" + pageName, DLLoganType.INFO);
    }
}
