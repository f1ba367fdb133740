/*
 * Entry point for the account features of the SDK: init stores the host Activity, its application
 * Context and a success flag in static fields, and every other public method checks that state
 * before doing anything. The login methods pick a screen by the requested or stored login type and
 * which components exist, then open it through AccUtils.startAccountActivity. Results come back
 * through callbacks held in static fields or registered with AccountPageHandler. Profile, feedback
 * and unregister methods call AccountNetwork and show a toast, call a callback or open a web view
 * when the response arrives.
 */
package com.nortator.games.sdk.account.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.code.Code;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.OnUserInfoRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnAvatarCallback;
import com.nortator.games.sdk.account.interfaces.account.OnGenderCallback;
import com.nortator.games.sdk.account.interfaces.account.OnNickCallback;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.AccountPluginsUtils;
import com.nortator.games.sdk.account.plugins.AceTp;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountPageHandler;
import com.nortator.games.sdk.account.ui.dialog.CameraPhotoDialog;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.account.utils.CameraPhotoUtils;
import com.nortator.games.sdk.commonutils.fit.PlatformStorageUtil;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.List;
import java.util.Map;

/**
 * Singleton facade whose shared state lives in static fields, so every caller of getInstance sees
 * the same Activity, Context and callbacks.
 */
public class Account {
    /**
     * Set only by a successful init; every launch of an account page and every network call uses
     * it.
     */
    private static Activity mActivity;
    private static Context mContext;
    /**
     * True only after every step of init has finished without an exception; most public methods
     * log and return early while it is false.
     */
    private static boolean initSuccess;
    /**
     * Public and static so it stays reachable after the login call returns; each login, reLogin or
     * showLoginPanel call replaces it with a new wrapper around the caller's callback.
     */
    public static OnLoginCallback loginCallback;
    /**
     * Shared by modifySystemAvatar and modifyCustomAvatar, so whichever of them ran last owns the
     * pending avatar result.
     */
    public static OnAvatarCallback avatarCallback;
    /**
     * Holds the most recent photo dialog; each modifyCustomAvatar call creates a new one and
     * overwrites this field.
     */
    private CameraPhotoDialog dialog;

    /**
     * While SingleHolder is still initialising, getInstance returns null, so the first
     * construction passes this check and later reflective constructions throw.
     */
    private Account() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 Account 对象!");
        }
    }

    /**
     * Holder class, so the instance is created lazily on the first getInstance call and the JVM
     * class-initialisation lock makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static Account INSTANCE = new Account();
    }

    public static Account getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Wraps the caller's callback so a successful login (code 0) is first reported to AceTp with
     * the mapped account type and the stored login id, and only then forwarded unchanged; failures
     * are forwarded without the report.
     */
    private OnLoginCallback getLoginCallback(OnLoginCallback callback) {
        return new OnLoginCallback() {
            @Override
            public void onResult(LoginResultInfo loginResultInfo) {
                if (loginResultInfo.getCode() == 0) {
                    AceTp.getInstance().onUserLogin(getTpAccountType(loginResultInfo), AccSharedUtils.getLoginId(mContext));
                }
                callback.onResult(loginResultInfo);
            }
        };
    }

    /**
     * Maps the login result type to the account type expected by AceTp: type 2 gives 2, type 4
     * gives 10 only when the Kuaishou plugin is present, and anything else gives 99, e.g. type 4
     * without that plugin also gives 99.
     */
    private int getTpAccountType(LoginResultInfo loginResultInfo) {
        if (loginResultInfo.getLoginType() == 2) {
            return 2;
        } else if (loginResultInfo.getLoginType() == 4 && AccountPluginsUtils.getKuaishou() != null) {
            return 10;
        } else {
            return 99;
        }
    }

    /**
     * Opens the landing page with no extras; the login paths use it as their fallback whenever no
     * automatic route applies.
     */
    private void startLandingPage() {
        AccUtils.startAccountActivity(mActivity, "LANDING", null);
    }

    /**
     * 身份认证
     */
    public void authRealName(OnRealNameCallback onRealNameCallback) {
        // Each public entry point first passes its own Code id to isFastDoubleClick and returns
        // without logging or calling back when that check is true.
        if (ButtonUtils.isFastDoubleClick(Code.ID_7.getId())) {
            return;
        }
        // Also needs mContext, because the real-name record is read from the local database.
        if (initSuccess && mActivity != null && mContext != null) {
            RealNameInfo realNameInfo = SqliteUtils.getInstance().getRealNameInfo(mContext);
            if (realNameInfo == null) {
                AccLog.e("实名接口->查询数据库信息为空");
                PlatformUtils.showToastOne(mActivity, "实名信息查询失败");
                return;
            }
            AccountPageHandler.setOnRealNameCallback(onRealNameCallback);
            Bundle bundle = new Bundle();
            bundle.putInt("OPEN_AUTH_LOCATION", Constants.Params.OUT_OPEN);
            bundle.putString("SDK_TOKEN", AccSharedUtils.getSdkToken(mContext));
            // Status 0 opens the real-name form; any other status opens the result page. The
            // callback is registered beforehand so the opened page can report back.
            String pageName = (realNameInfo.getStatus() == 0) ? "AUTH_REAL_NAME" : "REAL_NAME_RESULT";
            AccUtils.startAccountActivity(mActivity, pageName, bundle);
            return;
        }
        AccLog.e("SDK初始化失败或Activity为空，无法打开实名相关页面");
    }

    /**
     * 意见反馈
     */
    public void feedback() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_16.getId())) {
            return;
        }
        if (initSuccess && mActivity != null) {
            // The URL arrives asynchronously; failures are ignored, so nothing opens when the
            // request fails.
            AccountNetwork.getInstance().getFeedbackUrl(mActivity, new OnRequestCallback<String>() {
                @Override
                public void onRequestSuccess(String url, Bundle data) {
                    // The web view orientation follows the platform config rather than the current
                    // device orientation.
                    if (PlatformSdk.config().isVertical()) {
                        AccUtils.startPortWebView(mActivity, url);
                    } else {
                        AccUtils.startLandWebView(mActivity, url);
                    }
                }

                @Override
                public void onRequestFailed(int errorCode, String msg) {

                }
            });
            return;
        }
        AccLog.e("SDK初始化失败或Activity为空，无法打开意见反馈页面");
    }

    /**
     * 获取Activity
     */
    public Activity getAppActivity() {
        return mActivity;
    }

    /**
     * 初始化
     * DEMO:com.nortator.games.sdk.account.core.Account.getInstance().init(当前Activity);
     */
    public void init(Activity activity) {
        // The whole sequence sits inside a try block, so an exception from any step leaves
        // initSuccess false; a rejected fast double click returns with initSuccess unchanged.
        try {
            if (ButtonUtils.isFastDoubleClick(Code.ID_1.getId())) {
                return;
            }
            if (activity == null) {
                AccLog.ee("初始化传入上下文对象为空,初始化失败");
                initSuccess = false;
                return;
            }
            // Rejects a configuration where the account system is disabled but the common-account
            // or WeChat component is present; the toast is shown on the passed activity because
            // the static fields are not set yet.
            if (!PlatformSdk.config().isAccountEnable() && (AccConfig.commonExists() || AccConfig.wechatExists())) {
                AccLog.ee("通行证或微信组件存在,是否星河账号体系配置错误,初始化失败");
                PlatformUtils.showToast(activity, "星河账号体系配置错误，初始化失败");
                initSuccess = false;
                return;
            }
            // The fields are assigned before the database, BI, channel and AceTp setup, so a later
            // failure in those steps leaves the new Activity stored while initSuccess becomes
            // false.
            mActivity = activity;
            mContext = activity.getApplicationContext();
            SqliteUtils.getInstance().initDB(mContext);
            BiUtils.getInstance().init(mContext);
            ChannelSdk.getInstance().init(activity);
            AccUtils.encryptHistoryData(mContext);
            AceTp.getInstance().initEx();
            // Set only at the end, after every setup call has returned normally.
            initSuccess = true;
            AccLog.d("账号SDK初始化完成");
        } catch (Exception e) {
            initSuccess = false;
            AccLog.e("账号SDK初始化异常:" + e.toString());
        }
    }


    /**
     * 自定义登录类型接口
     *
     * @param loginType 登录类型
     * @param callback  登录回调，LoginResultInfo.getCode() 返回0即成功
     */
    public void login(int loginType, OnLoginCallback callback) {
        // Custom login with an explicit type: 1 common account, 2 WeChat, 0 guest, 4 channel, 5
        // webcast; each is taken only when the matching component exists.
        if (ButtonUtils.isFastDoubleClick(Code.ID_3.getId())) {
            return;
        }
        // The requested type is recorded and the callback wrapped before the init check, so both
        // are updated even when the call then fails.
        AccConfig.nowLoginType = loginType;
        loginCallback = getLoginCallback(callback);
        AccLog.i("自定义登录类型接口, loginType = " + loginType);
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }
        // Clears the stored IS_LOGIN flag before any page opens, so it is false while the login
        // flow runs.
        PlatformSharedUtils.putAndApply(mActivity, "IS_LOGIN", false);
        if (!HttpUtils.isNetworkConnected(mContext)) {
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            AccUtils.loginFail();
            return;
        }
        // If no branch matches, e.g. loginType 3 or a type whose component is absent, no page
        // opens and the callback is not invoked here. Channel login (type 4) calls ChannelSdk
        // directly with the wrapped callback instead of opening a page.
        if (loginType == 1 && AccConfig.commonExists()) {
            //通行证-账号登录
            AccUtils.startAccountActivity(mActivity, "COMMON_LOGIN", null);
        } else if (loginType == 2 && AccConfig.wechatExists()) {
            //微信-登录
            AccUtils.startAccountActivity(mActivity, "WECHAT_LOGIN", null);
        } else if (loginType == 0 && AccConfig.guestExists()) {
            //游客-登录
            AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
        } else if (loginType == 4 && AccConfig.channelExists()) {
            //渠道-账号登录
            ChannelSdk.getInstance().login(loginCallback);
        } else if (loginType == 5 && AccConfig.webcastExists()) {
            //直播号-登录
            AccUtils.startAccountActivity(mActivity, "SWITCH_WEBCAST_ACCOUNT", null);
        }
    }

    /**
     * 自动登录接口
     *
     * @param callback 登录回调，LoginResultInfo.getCode() 返回0即成功
     */
    public void login(OnLoginCallback callback) {
        // Automatic login that decides from the stored login type, whether an SDK token is stored
        // and what local data exists.
        if (ButtonUtils.isFastDoubleClick(Code.ID_4.getId())) {
            return;
        }
        loginCallback = getLoginCallback(callback);
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }
        Bundle bundle;
        PlatformSharedUtils.putAndApply(mActivity, "IS_LOGIN", false);
        // Offline callers get the landing page plus a toast; nowLoginType is not refreshed on this
        // path because it is read only after this check.
        if (!HttpUtils.isNetworkConnected(mContext)) {
            startLandingPage();
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            return;
        }
        AccConfig.nowLoginType = AccSharedUtils.getLoginType(mContext);
        // Without a token, each known type picks an automatic page or the landing page and
        // returns; if none matches but the channel component exists, the type is forced to 4. Only
        // when nothing matches and there is no channel does control reach the final landing page,
        // since the token branch always returns.
        if (TextUtils.isEmpty(AccSharedUtils.getSdkToken(mContext))) {
            //无SDKToken进行的操作
            AccLog.e("本地没有SdkToken,上次登录方式 = " + AccConfig.nowLoginType);
            if (AccConfig.nowLoginType == 1 && AccConfig.commonExists()) {
                //通行证:检查数据库是否存在通行证账号且允许自动登录-->是则自动登录，否则显示落页
                List<AccountInfo> list = SqliteUtils.getInstance().getAccList();
                // The first stored common account is used only when the local list is non-empty
                // and automatic common login is enabled; its ref id and password are passed to the
                // auto-login page.
                if (list != null && list.size() > 0 && PlatformSharedUtils.getCommonAuto(mActivity)) {
                    bundle = new Bundle();
                    bundle.putString("LOGIN_ACCOUNT", list.get(0).getRefId());
                    bundle.putString("PASSWORD", list.get(0).getPassword());
                    AccUtils.startAccountActivity(mActivity, "COMMON_AUTO_LOGIN", bundle);
                } else {
                    AccLog.e("通行证自动登录,查询本地数据库账号为空");
                    startLandingPage();
                }
                return;
            } else if (AccConfig.nowLoginType == 2 && AccConfig.wechatExists()) {
                //微信:未取消隐私授权则自动登录，否则显示落页
                if (PlatformSharedUtils.getDisAuthPrivacyTag(mActivity)) {
                    startLandingPage();
                } else {
                    AccUtils.startAccountActivity(mActivity, "WECHAT_AUTO_LOGIN", null);
                }
                return;
            } else if (AccConfig.nowLoginType == 0 && AccConfig.guestExists()) {
                //游客:未启用账号体系时走渠道游客登录，否则显示落页
                if (!PlatformSdk.config().isAccountEnable()) {
                    AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
                } else {
                    startLandingPage();
                }
                return;
            } else if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
                //渠道:自动登录
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            } else if (AccConfig.nowLoginType == 5 && AccConfig.webcastExists()) {
                //直播:检查数据库是否存在账号->存在则自动登录，不存在则显示落页
                List<AccountInfo> webcastAccList = SqliteUtils.getInstance().getWebcastAccList();
                // Webcast auto-login needs a stored account and no privacy-withdrawal tag; the
                // first account's password value is passed under both the auth-code and password
                // keys.
                if (webcastAccList != null && webcastAccList.size() > 0 && !PlatformSharedUtils.getDisAuthPrivacyTag(mActivity)) {
                    bundle = new Bundle();
                    bundle.putString("WEBCAST_AUTH_CODE", webcastAccList.get(0).getPassword());
                    bundle.putString("PASSWORD", webcastAccList.get(0).getPassword());
                    AccLog.i("覆盖自动登录-授权码的登录 list:" + webcastAccList);
                    AccUtils.startAccountActivity(mActivity, "WEBCAST_AUTO_LOGIN", bundle);
                } else {
                    startLandingPage();
                }
                return;
            } else if (AccConfig.channelExists()) {
                //渠道自动登录
                AccConfig.nowLoginType = 4;
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            }
        } else {
            //有SDKToken进行的操作
            AccLog.i("本地有SdkToken,上次登录方式 = " + AccConfig.nowLoginType);
            //游客:未启用账号体系时走渠道游客登录，否则显示落页
            if (AccConfig.nowLoginType == 0 && AccConfig.guestExists()) {
                // With a token, guest and channel types keep the same routing as in the no-token
                // branch.
                if (!PlatformSdk.config().isAccountEnable()) {
                    AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
                    return;
                } else {
                    startLandingPage();
                    return;
                }
            }
            //渠道:存在则自动登录
            else if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
                AccUtils.startAccountActivity(mActivity, "CHANNEL_LOGIN", null);
                return;
            }
            //对应登录方式不存在则显示落页
            else if ((AccConfig.nowLoginType == 0 && !AccConfig.guestExists())
                    || (AccConfig.nowLoginType == 1 && !AccConfig.commonExists())
                    || (AccConfig.nowLoginType == 2 && !AccConfig.wechatExists())
                    || (AccConfig.nowLoginType == 4 && !AccConfig.channelExists())
                    || (AccConfig.nowLoginType == 5 && !AccConfig.webcastExists())) {
                // A stored type whose component is now missing falls back to the landing page.
                // Every other case, including types outside 0–5 such as 3, opens AUTO_LOGIN, e.g.
                // type 1 with the common component present.
                AccLog.e("本地有SdkToken,但对应登录方式不存在,显示着陆页,LOGIN_TYPE=" + AccConfig.nowLoginType);
                startLandingPage();
                return;
            } else {
                //其它:显示自动登录
                AccUtils.startAccountActivity(mActivity, "AUTO_LOGIN", null);
                return;
            }
        }
        //其它情况显示落页
        startLandingPage();
    }

    /**
     * 切换账号（显示落页）
     */
    public void showLoginPanel(boolean can_back, String title, boolean can_finish, OnLoginCallback callback) {
        // Opens the landing page as a switch-account panel; unlike the login methods it does not
        // check mContext or the network.
        if (ButtonUtils.isFastDoubleClick(Code.ID_6.getId())) {
            return;
        }
        loginCallback = getLoginCallback(callback);
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，无法切换账号");
            AccUtils.loginFail();
            return;
        }
        Bundle bundle = new Bundle();
        // can_back is passed as IS_LOGIN and can_finish as IS_TOAST; the title is added only when
        // it is non-empty, so null or "" leaves the page's own default.
        bundle.putBoolean("IS_LOGIN", can_back);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("LOGIN_PANEL_MSG", title);
        }
        bundle.putBoolean("IS_TOAST", can_finish);
        AccUtils.startAccountActivity(mActivity, "LANDING", bundle);
    }

    /**
     * 游客升级为通行证
     */
    public void upgradeGuest() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_8.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法进行通行证升级");
            return;
        }
        // Upgrading needs the account system enabled and both the guest and common-account
        // components; each missing condition shows its own toast.
        if (!PlatformSdk.config().isAccountEnable()) {
            PlatformUtils.showToastOne(mActivity, "当前版本不支持该功能");
            return;
        }
        if (!AccConfig.guestExists() || !AccConfig.commonExists()) {
            PlatformUtils.showToastOne(mActivity, "该功能已关闭");
            return;
        }
        AccUtils.startAccountActivity(mActivity, "UPGRADE_GUEST", null);
    }

    /**
     * 账号安全-跳转到账号安全页面
     */
    public void openAccountSafety() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_9.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开-账号安全-页面");
            return;
        }
        if (!PlatformSdk.config().isAccountEnable()) {
            PlatformUtils.showToastOne(mActivity, "当前版本不支持该功能");
            return;
        }
        String pageName;
        // Uses the stored login type, not AccConfig.nowLoginType, so it reflects the last
        // persisted login rather than one in progress.
        int loginType = AccSharedUtils.getLoginType(mContext);
        // Common accounts need a local safety record before the safety page opens; guests are sent
        // to the upgrade tip without a guestExists check; every other type only gets a toast.
        if (1 == loginType && AccConfig.commonExists()) {
            AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(mContext);
            if (accountSafetyInfo == null) {
                AccLog.e("账号安全接口->查询数据库信息为空");
                PlatformUtils.showToastOne(mActivity, "用户信息查询失败");
                return;
            }
            pageName = "ACCOUNT_SAFETY";
        } else if (0 == loginType) {
            pageName = "UPGRADE_GUEST_TIP";
        } else {
            PlatformUtils.showToastOne(mActivity, "账号安全功能不可用");
            return;
        }
        AccUtils.startAccountActivity(mActivity, pageName, null);
    }

    /**
     * 同步游戏历史账号数据（仅同步一次）
     *
     * @param channelAccount 游戏同步过来的账号列表
     * @param loginType      游戏同步过来的登录方式
     */
    public void syncRecordInfo(List<AccountInfo> channelAccount, int loginType) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_2.getId())) {
            return;
        }
        // Needs only mContext, since this method writes to the database and shared preferences
        // without opening a page.
        if (!initSuccess || mContext == null) {
            AccLog.e("SDK初始化失败或Activity对象为空，无法同步数据");
            return;
        }
        // One-shot: once the sync flag is set, later calls are rejected. The login type is saved
        // and the flag set even when the list is empty or the type is neither 1 nor 5, e.g. type 2
        // with three accounts stores no accounts but still saves type 2 and marks the sync done.
        if (!AccSharedUtils.getSyncData(mContext)) {
            if (channelAccount != null && channelAccount.size() > 0) {
                AccLog.d("同步过来的账号个数:" + channelAccount.size());
                if (loginType == 5) {
                    SqliteUtils.getInstance().syncWebcastAccounts(channelAccount);
                } else if (loginType == 1) {
                    SqliteUtils.getInstance().syncCommonAccounts(channelAccount);
                }
            } else {
                AccLog.e("同步账号数据为空，账号信息同步失败");
            }
            AccLog.i("游戏同步过来的登录方式 = " + loginType);
            AccSharedUtils.setLoginType(mContext, loginType);
            AccSharedUtils.setSyncData(mContext);
        } else {
            AccLog.e("游戏历史数据已同步过,本次同步无效.");
        }
    }


    /**
     * 同步游戏旧文件数据（仅同步一次）
     */
    public void syncFileInfo(List<String> oldFileList, List<String> newFilePath) {
        // No init or double-click check here, so this relies on init having already set mActivity
        // and mContext.
        if (!AccSharedUtils.getSyncFile(mContext)) {
            // The flag is set only when the move reports success, so a failed move can be
            // attempted again on a later call.
            if (PlatformStorageUtil.moveDataList(mActivity, oldFileList, newFilePath)) {
                AccSharedUtils.setSyncFile(mContext);
            }
        } else {
            AccLog.e("游戏旧文件数据已同步过,本次同步无效.");
        }
    }


    /**
     * 修改系统头像
     *
     * @param avatar        头像
     * @param callback      保存头像回调
     */
    public void modifySystemAvatar(String avatar, OnAvatarCallback callback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_10.getId())) {
            return;
        }
        // The callback is stored before the init check, so it replaces any earlier avatar callback
        // even when this call then returns early.
        avatarCallback = callback;
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法设置系统头像");
            return;
        }
        AccountNetwork.getInstance().modifySystemAvatar(mActivity, avatar, new OnUserInfoRequestCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> map, Bundle bundle) {
                PlatformUtils.showToast(mActivity, "修改成功");
                // Missing map entries become the string "null" through String.valueOf; when the
                // callback or the map is null, only an error is logged after the success toast.
                if (avatarCallback != null && map != null) {
                    avatarCallback.onResult(String.valueOf(map.get("avatar")), String.valueOf(map.get("avatarurl")));
                } else {
                    AccLog.e("系统头像上传成功,但回调接口为空");
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 修改自定义头像（打开拍照/相册对话框）
     *
     * @param callback 修改头像回调
     */
    public void modifyCustomAvatar(OnAvatarCallback callback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_11.getId())) {
            return;
        }
        avatarCallback = callback;
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法自定义头像");
            return;
        }
        // The dialog is created only while the stored Activity is neither finishing nor destroyed;
        // otherwise the call silently does nothing.
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            dialog = new CameraPhotoDialog(mActivity);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 自定义头像的拍照/相册结果
     * demo：public void onActivityResult(int requestCode, int resultCode, Intent data) {
     * account.onActivityResult(requestCode, resultCode, data);
     * }
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the host's activity result to CameraPhotoUtils together with the stored
        // Activity; the host must call this from its own onActivityResult for the photo flow.
        CameraPhotoUtils.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * 修改昵称
     * demo : account.modifyUserNick(canEdit, callback);
     *
     * @param canEdit      是否允许编辑
     * @param onUserInfoCallback 修改昵称回调
     */
    public void modifyUserNick(boolean canEdit, OnNickCallback onUserInfoCallback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_12.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法修改昵称");
            return;
        }
        AccLog.d("修改昵称,是否可以自定义昵称:" + canEdit);
        int loginType = AccSharedUtils.getLoginType(mContext);
        // Guests with the account system enabled are sent to the upgrade tip instead of the
        // nickname page, and their callback is not registered.
        if (loginType == 0 && PlatformSdk.config().isAccountEnable()) {
            AccUtils.startAccountActivity(mActivity, "UPGRADE_GUEST_TIP", null);
        } else {
            // Success and failure both register the callback and open the edit page with CAN_EDIT,
            // so the user-info request only runs before the page and never blocks it.
            AccountNetwork.getInstance().userInfo(mActivity, new OnRequestCallback<String>() {
                @Override
                public void onRequestSuccess(String data, Bundle bundle) {
                    AccountPageHandler.setOnUserInfoCallback(onUserInfoCallback);
                    Bundle extras = new Bundle();
                    extras.putBoolean("CAN_EDIT", canEdit);
                    AccUtils.startAccountActivity(mActivity, "MODIFY_USER_INFO", extras);
                }

                @Override
                public void onRequestFailed(int errorCode, String msg) {
                    AccountPageHandler.setOnUserInfoCallback(onUserInfoCallback);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CAN_EDIT", canEdit);
                    AccUtils.startAccountActivity(mActivity, "MODIFY_USER_INFO", bundle);
                }
            });
        }
    }

    /**
     * 修改性别
     *
     * @param gender           性别
     * @param onGenderCallback 修改性别回调
     */
    public void modifyUserGender(int gender, OnGenderCallback onGenderCallback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_13.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法修改性别");
            return;
        }
        // On success the new gender is read from the response map under "gender" and passed on,
        // after a success toast; failures are ignored.
        AccountNetwork.getInstance().modifyUserGender(mActivity, gender, new OnUserInfoRequestCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> stringObjectMap, Bundle bundle) {
                PlatformUtils.showToast(mActivity, "修改成功");
                if (onGenderCallback != null) {
                    onGenderCallback.onResult((Integer) stringObjectMap.get("gender"));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 唤起注销页面
     */
    public void unregister() {
        if (ButtonUtils.isFastDoubleClick(Code.ID_14.getId())) {
            return;
        }
        if (!initSuccess || mActivity == null) {
            AccLog.e("SDK初始化失败或Activity为空，无法打开账号注销页面");
            return;
        }
        // Same flow as feedback: fetch the unregister URL, then open it in a portrait or landscape
        // web view per config; a failed request opens nothing.
        AccountNetwork.getInstance().getUnregisterUrl(mActivity, new OnRequestCallback<String>() {
            @Override
            public void onRequestSuccess(String url, Bundle data) {
                if (PlatformSdk.config().isVertical()) {
                    AccUtils.startPortWebView(mActivity, url);
                } else {
                    AccUtils.startLandWebView(mActivity, url);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 重新登录，按上次登录方式进入对应登录页面
     *
     * @param callback 登录回调，LoginResultInfo.getCode() 返回0即成功
     */
    public void reLogin(OnLoginCallback callback) {
        if (ButtonUtils.isFastDoubleClick(Code.ID_5.getId())) {
            return;
        }
        // Unlike login, the stored type is copied into nowLoginType before the network check, so
        // it is updated even when the device is offline.
        loginCallback = getLoginCallback(callback);
        if (!initSuccess || mActivity == null || mContext == null) {
            AccLog.e("重新登录-SDK初始化失败或Activity对象为空，登录失败");
            AccUtils.loginFail();
            return;
        }
        AccConfig.nowLoginType = AccSharedUtils.getLoginType(mContext);
        if (!HttpUtils.isNetworkConnected(mContext)) {
            startLandingPage();
            PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            return;
        }
        // Each type has its own fallback to the landing page when its component or local data is
        // missing; types outside the handled cases also land there.
        if (AccConfig.nowLoginType == 2) {
            if (AccConfig.wechatExists()) {
                //走微信
                AccUtils.startAccountActivity(mActivity, "WECHAT_LOGIN", null);
            } else {
                AccLog.e("重新登录-微信登录不支持,显示着陆页");
                startLandingPage();
            }
        } else if (AccConfig.nowLoginType == 1) {
            if (AccConfig.commonExists()) {
                //走通行证
                AccountSafetyInfo accountInfo = SqliteUtils.getInstance().getAccSafetyInfo(mContext);
                if (accountInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LOGIN_ACCOUNT", accountInfo.getLoginAccount());
                    bundle.putString("PASSWORD", accountInfo.getPassword());
                    AccUtils.startAccountActivity(mActivity, "COMMON_RE_LOGIN", bundle);
                } else {
                    AccLog.e("重新登录-本地数据查询失败,显示着陆页");
                    startLandingPage();
                }
            } else {
                AccLog.e("重新登录-通行证登录不支持,显示着陆页");
                startLandingPage();
            }
        } else if (AccConfig.nowLoginType == 0 && !PlatformSdk.config().isAccountEnable()) {
            //游客登录(未启用账号体系时走本机账号)
            AccLog.i("重新登录-Channel的本机账号(游客)登录");
            // Guest relogin is taken only when the account system is disabled, and there is no
            // guestExists check; with the account system enabled the guest falls through to the
            // landing page.
            AccUtils.startAccountActivity(mActivity, "CHANNEL_GUEST_LOGIN", null);
        } else if (AccConfig.nowLoginType == 4 && AccConfig.channelExists()) {
            //渠道账号登录
            AccLog.e("重新登录-Channel账号登录");
            // Channel relogin calls ChannelSdk directly with the freshly wrapped callback, as
            // login(int, ...) does for type 4.
            ChannelSdk.getInstance().login(loginCallback);
        } else if (AccConfig.nowLoginType == 5 && AccConfig.webcastExists()) {
            //授权码登录
            AccLog.i("重新登录-授权码的登录");
            List<AccountInfo> list = SqliteUtils.getInstance().getWebcastAccList();
            // Webcast relogin is gated by the common auto-login setting, while automatic login
            // gates webcast on the privacy-withdrawal tag; the first stored account's password
            // value fills both keys.
            if (list != null && list.size() > 0 && PlatformSharedUtils.getCommonAuto(mActivity)) {
                Bundle bundle = new Bundle();
                bundle.putString("WEBCAST_AUTH_CODE", list.get(0).getPassword());
                bundle.putString("PASSWORD", list.get(0).getPassword());
                AccUtils.startAccountActivity(mActivity, "WEBCAST_RE_LOGIN", bundle);
            } else {
                startLandingPage();
            }
        } else {
            //其它登录方式
            startLandingPage();
        }
    }

}
