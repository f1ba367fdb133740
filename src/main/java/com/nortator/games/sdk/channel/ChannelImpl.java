/*
 * Connects the account layer's channel abstraction to the Xiaomi game SDK. startLogin stores the
 * caller's callback in a static field and starts Xiaomi login. When the result carries a non-empty
 * uid and session, they go to requestLogin, which exchanges them with the backend through
 * XiaoMiNetwork; on success the callback receives the verify token on the main thread. Every
 * failure path, and a 3-second timer started with each backend request, clears
 * AccConfig.channelAutoLogin and sends a false TYPE_SHOW_AUTO_LOGIN update to the account login
 * page. initSdk records user consent once through a persisted flag, and exit delegates to
 * DLXiaoMiSdk.
 */
package com.nortator.games.sdk.channel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.base.AbstractChannel;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.channel.network.XiaoMiNetwork;
import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.base.AbstractBase;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class ChannelImpl extends AbstractChannel {
    /**
     * Preference file name and key under which initSdk stores whether onUserAgreed has already
     * been called.
     */
    private final String SHARED_NAME = "DL_MI_CHANNEL_SHARED_NAME";
    private final String PRIVACY = "DL_MI_CHANNEL_PRIVACY";
    /**
     * Static, so it is shared by all instances; startLogin overwrites it on every call, and
     * requestLogin's success handler reads whatever value is current then, not necessarily the one
     * passed with that login.
     */
    static OnLoginCallback loginCallback;

    @Override
    public void exit(Activity activity) {
        DLXiaoMiSdk.exit(activity);
    }

    @Override
    public void initSdk(Activity activity) {
        // The stored flag defaults to false when absent, so the first run calls onUserAgreed and
        // then saves true, and later runs skip the call.
        boolean isUseMiSdkPrivacy = (boolean) PlatformSharedUtils.get(activity, SHARED_NAME, PRIVACY, false);
        if (!isUseMiSdkPrivacy) {
            MiCommplatform.getInstance().onUserAgreed(activity);
            PlatformSharedUtils.putAndApply(activity, SHARED_NAME, PRIVACY, true);
        }
    }

    @Override
    public void startLogin(final Activity activity, final OnLoginCallback loginCallback) {
        MILog.i("调用startLogin()接口,activity = " + activity.getClass() + " ,channelAutoLogin= " + AccConfig.channelAutoLogin);
        this.loginCallback = loginCallback;
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                String error;
                switch (code) {
                    // Code 0 starts the backend login only when account info is present and both
                    // uid and session id are non-empty; a null info or an empty field falls
                    // through to the failure handling below, which logs the info object.
                    case 0:
                        if (miAccountInfo != null) {
                            if (!TextUtils.isEmpty(miAccountInfo.getUid()) && !TextUtils.isEmpty(miAccountInfo.getSessionId())) {
                                requestLogin(activity, miAccountInfo.getUid(), miAccountInfo.getSessionId());
                                return;
                            }
                        }
                        AccConfig.channelAutoLogin = false;
                        SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_AUTO_LOGIN, false, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
                        error = "登录成功，小米返回的参数异常" + miAccountInfo;
                        break;
                    // The code pairs -12 with a cancelled-login message; like the other failure
                    // cases it only resets auto-login and logs, never invoking loginCallback.
                    case -12:
                        AccConfig.channelAutoLogin = false;
                        SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_AUTO_LOGIN, false, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
                        error = "登录取消";
                        break;
                    default:
                        AccConfig.channelAutoLogin = false;
                        SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_AUTO_LOGIN, false, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
                        error = "登录失败,code = " + code;
                        break;
                }
                // Only failure paths reach this log, because the success path returns right after
                // calling requestLogin.
                MILog.e(error);
            }
        });
    }

    /**
     * Builds extras that mark the user as real-name verified and adult, sends the Xiaomi
     * credentials to the backend, and schedules a separate reset of the auto-login state.
     */
    private void requestLogin(Activity activity, String uid, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_REAL_NAME", true);
        bundle.putBoolean("IS_ADULT", true);
        XiaoMiNetwork.requestLogin(activity, uid, sessionId, bundle, new OnRequestCallback() {
            @Override
            public void onRequestFailed(int code, String message) {
                // Failure resets auto-login, shows the server message as a toast and updates the
                // login page; loginCallback is not notified on this path.
                MILog.e("登录请求回调失败:" + message);
                AccConfig.channelAutoLogin = false;
                PlatformUtils.showToast(activity, message);
                SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_AUTO_LOGIN, false, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
            }

            @Override
            public void onRequestSuccess(Object data, final Bundle extras) {
                // Posting to the main handler runs the callback and the fragment closing on the UI
                // thread, whichever thread delivered the response.
                AbstractBase.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MILog.i("回调给游戏登录成功 ,channelAutoLogin= " + AccConfig.channelAutoLogin + " ,Bundle= " + extras.keySet());
                        AccConfig.channelAutoLogin = false;
                        // The VERIFY_TOKEN value from the success extras becomes the channel token
                        // in LoginResultInfo; it is null if the key is missing.
                        String channelToken = extras.getString("VERIFY_TOKEN");
                        if (loginCallback != null) {
                            loginCallback.onResult(new LoginResultInfo(0, 4,
                                    channelToken, ErrorResult.LOGIN_SUCCESS.getCode(), ErrorResult.LOGIN_SUCCESS.getMessage()));
                        }
                        // Fragments are closed only when the activity is a FragmentActivity; a
                        // plain Activity is left as it is.
                        if (activity instanceof FragmentActivity) {
                            AccUtils.closeAllFragment((FragmentActivity) activity);
                        }
                    }
                });
            }
        });
        //3秒后关闭自动登录限制
        AbstractBase.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 3000 ms after the request is sent and is never cancelled, so it runs even
                // when the request has already succeeded or failed, repeating the reset those
                // paths may have done.
                MILog.i("倒计时结束,关闭自动登录限制,channelAutoLogin = " + AccConfig.channelAutoLogin);
                AccConfig.channelAutoLogin = false;
                SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_SHOW_AUTO_LOGIN, false, SyncObserver.PAGE_ACCOUNT_LOGIN_FRAGMENT);
            }
        }, 3000);
    }
}
