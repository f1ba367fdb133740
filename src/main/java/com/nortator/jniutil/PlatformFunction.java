package com.nortator.jniutil;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.core.core.PlatformSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;

/**
 * Platform calls between the game's scripts and the SDK.
 */
public class PlatformFunction {
    /** The login type the SDK gives channel (Xiaomi) accounts. */
    private static final int CHANNEL_LOGIN_TYPE = 4;
    private static Cocos2dxActivity thisActivity;

    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;
    }

    public static String getAppChannelType() {
        return PlatformSdk.config().channel();
    }

    /**
     * Hands the game's login history to the SDK. This build signs in through the channel only, so
     * the game keeps no accounts of its own: only the login type is handed on.
     */
    public static void getLocalAccountInfoToSDK() {
        DLLogin.sharedInstance().syncRecordInfo(new ArrayList<AccountInfo>(), CHANNEL_LOGIN_TYPE);
    }

    public static void onPause() {
        evalOnGLThread("window['platform'].onNativePause();");
    }

    public static void onResume() {
        evalOnGLThread("window['platform'].onNativeResume();");
    }

    private static void evalOnGLThread(final String script) {
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
