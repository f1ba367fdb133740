/*
 * Drives the SDK's account pages inside one host activity. loadPage stores the activity and a
 * launch bundle, and doLoadPage reads that bundle's LOGIN_PAGE value to start an auto, common,
 * channel or guest login, or to open a page directly. switchDialog is the single router: it maps a
 * tag to a new fragment, replaces certain existing ones, or hands the tag to a login plugin, then
 * commits the result through AccUtils. Plugins and fragments report back through the
 * FragmentHandleAble methods here, and SyncObserver broadcasts can refresh the landing page or
 * close every page. onCreate must run before loadPage so the shared loading dialog exists, and
 * onDestroy undoes its registration.
 */
package com.nortator.games.sdk.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnNickCallback;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.plugins.LoginCommon;
import com.nortator.games.sdk.account.plugins.LoginGuest;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.plugins.LoginWebcast;
import com.nortator.games.sdk.account.ui.accountsafety.AccountSafetyFragment;
import com.nortator.games.sdk.account.ui.accountsafety.BindMobileFragment;
import com.nortator.games.sdk.account.ui.accountsafety.ChangeBindMobileFragment;
import com.nortator.games.sdk.account.ui.accountsafety.ChangePasswordFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SafetyVerifyFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SetAccountFragment;
import com.nortator.games.sdk.account.ui.accountsafety.SetAccountTipFragment;
import com.nortator.games.sdk.account.ui.auth.AuthCloseTipFragment;
import com.nortator.games.sdk.account.ui.auth.AuthFragment;
import com.nortator.games.sdk.account.ui.auth.AuthResultFragment;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.account.ui.fragment.LoginSuccessFragment;
import com.nortator.games.sdk.account.ui.fragment.ModifyUserInfoFragment;
import com.nortator.games.sdk.account.ui.fragment.ModifyUserInfoTipFragment;
import com.nortator.games.sdk.account.ui.fragment.ReLoginFragment;
import com.nortator.games.sdk.account.ui.fragment.RegisterFragment;
import com.nortator.games.sdk.account.ui.fragment.SuitableAgeFragment;
import com.nortator.games.sdk.account.ui.tip.PasswordErrorTip;
import com.nortator.games.sdk.account.ui.tip.TipFragment;
import com.nortator.games.sdk.account.ui.tip.UpdateGuestTipFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.Map;

public class AccountPageHandler implements FragmentHandleAble, SyncObserver.OnSyncListener {

    /**
     * Static, so one callback serves every user of the singleton; realNameResult drops the result
     * when none has been set.
     */
    private static OnRealNameCallback onRealNameCallback;
    private static OnNickCallback onNickCallback;
    /**
     * Set by loadPage. switchDialog and showLoading dereference it without a null check, so
     * neither may run before loadPage.
     */
    private FragmentActivity mActivity;

    /**
     * Keeps the loading dialog from being added twice. showLoading sets it only after committing
     * the LOADING tag; dismissLoading and onDestroy clear it.
     */
    private boolean isShowLoading = false;

    /**
     * Allows one silent re-login per instance on TIP_RE_LOGIN. Nothing here sets it back to true.
     */
    private boolean isFirstAccountAutoLogin = true;

    /**
     * Launch bundle from loadPage; doLoadPage reads it, and the webcast re-login in switchDialog
     * reuses it rather than the bundle passed to switchDialog.
     */
    private Bundle loginBundle;

    /**
     * Bound to the main looper so the delayed TIP page is posted on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first getInstance call, which makes
     * creation lazy and thread-safe without locking.
     */
    private static class SingleHolder {
        private static AccountPageHandler INSTANCE = new AccountPageHandler();
    }

    public static AccountPageHandler getInstance() {
        return SingleHolder.INSTANCE;
    }

    public static void setOnRealNameCallback(OnRealNameCallback realNameCallback) {
        onRealNameCallback = realNameCallback;
    }

    public static void setOnUserInfoCallback(OnNickCallback onNickCallback) {
        AccountPageHandler.onNickCallback = onNickCallback;
    }

    /**
     * Created in onCreate and shared: the LOADING tag shows this same instance, and the login
     * plugins receive it as an argument.
     */
    private LoadingDialogFragment loadingDialog;

    @Override
    public void dismissLoading() {
        // Both checks are needed; without the flag a dialog that was never shown would still be
        // dismissed.
        if (isShowLoading && loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            isShowLoading = false;
        }
    }

    public void doLoadPage() {
        // A null bundle makes this a no-op. A missing LOGIN_PAGE yields "", which reaches the
        // default case and is routed as a tag.
        if (loginBundle != null) {
            String loginPage = loginBundle.getString("LOGIN_PAGE", "");
            AccLog.d("AccountPageHandler--->loginBundle=" + loginBundle.toString());
            switch (loginPage) {
                case "AUTO_LOGIN":
                    int nowLoginType = AccConfig.nowLoginType;
                    // For login types 1, 2 and 5 the landing page is shown first with its
                    // auto-login busy flag set, so the user sees progress while the request runs.
                    if (nowLoginType == 1 || nowLoginType == 5 || nowLoginType == 2) {
                        updateLandingState(false, true);
                    }
                    // Only failures need work in this callback; the success body is empty.
                    AccountNetwork.getInstance().autoLogin(mActivity, loadingDialog, loginBundle, this, new OnRequestCallback<LoginBean>() {
                        @Override
                        public void onRequestSuccess(LoginBean o, Bundle bundle) {

                        }

                        @Override
                        public void onRequestFailed(int errorCode, String errorMsg) {
                            AccLog.e("自动登录失败:" + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg) + ",errorCode:" + errorCode);
                            // Failure brings back the landing page. Privacy is shown for every
                            // code except -124; for example, errorCode -124 calls
                            // updateLandingState(false).
                            updateLandingState(errorCode != -124);
                        }
                    });
                    break;
                case "COMMON_AUTO_LOGIN":
                    // No break: it falls through, so COMMON_AUTO_LOGIN shows the busy landing page
                    // and then runs the same common login as COMMON_LOGIN and COMMON_RE_LOGIN.
                    updateLandingState(false, true);
                case "COMMON_LOGIN":
                case "COMMON_RE_LOGIN":
                    LoginCommon.getInstance().login(mActivity, loadingDialog, loginBundle, this);
                    break;
                case "CHANNEL_LOGIN":
                    // The static flag makes the channel login start once per process. A later
                    // CHANNEL_LOGIN returns at once because nothing here resets the flag.
                    if (AccConfig.channelAutoLogin) {
                        return;
                    }
                    AccConfig.channelAutoLogin = true;
                    loginBundle.putBoolean("IS_SHOW_AUTO_LOGIN", true);
                    switchDialog("LANDING", loginBundle);
                    ChannelSdk.getInstance().login(mActivity, Account.loginCallback);
                    break;
                case "CHANNEL_GUEST_LOGIN":
                    // Passes null instead of the loading dialog. A failure closes every page
                    // through finishActivity.
                    LoginGuest.getInstance().guestLogin(mActivity, null, loginBundle, this, new OnRequestCallback() {
                        @Override
                        public void onRequestSuccess(Object o, Bundle bundle) {

                        }

                        @Override
                        public void onRequestFailed(int errorCode, String errorMsg) {
                            AccLog.e("非示例账号体系的游客登录失败:" + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
                            finishActivity();
                        }
                    });
                    break;
                default:
                    // Any other page name is used directly as a switchDialog tag.
                    switchDialog(loginPage, loginBundle);
                    break;
            }
        }
    }

    @Override
    public void finishActivity() {
        AccUtils.closeAllFragment(mActivity);
    }

    public void loadPage(FragmentActivity activity, Bundle bundle) {
        mActivity = activity;
        this.loginBundle = bundle;
        doLoadPage();
    }

    @Override
    public void loginSuccess(Bundle bundle) {
        AccLog.e("SDK登录成功:" + bundle.keySet());
        // When the account system is disabled, only the VERIFY_TOKEN is forwarded, with result
        // code 0 and the LOGIN_SUCCESS code and message. If the token is empty, no callback fires,
        // but the bundle is still cleared and all pages are closed.
        if (!PlatformSdk.config().isAccountEnable()) {
            String verifyToken = bundle.getString("VERIFY_TOKEN");
            PlatformLog.d("channel login success result verifyToken received: " + !TextUtils.isEmpty(verifyToken));
            if (!TextUtils.isEmpty(verifyToken)) {
                AccUtils.loginCallback(0, verifyToken, ErrorResult.LOGIN_SUCCESS.getCode(), ErrorResult.LOGIN_SUCCESS.getMessage());
            }
            bundle.clear();
            AccUtils.closeAllFragment(mActivity);
        } else {
            switchDialog("LOGIN_SUCCESS", bundle);
        }
    }

    @Override
    public void modifyUserNickSuccess(Map<String, Object> map) {
        AccLog.e("修改昵称成功");
        if (onNickCallback != null) {
            // String.valueOf turns a missing nick into "null". The Long casts yield null for
            // absent keys and throw ClassCastException if a value is an Integer or another type.
            onNickCallback.onResult(String.valueOf(map.get("nick")), (Long) map.get("time"), (Long) map.get("cost"), (Long) map.get("coin"));
        }
    }


    public void onCreate() {
        // Registered under PAGE_ACCOUNT_ACTIVITY; onDestroy unregisters the same id.
        SyncObserver.getInstance().registerSyncListener(this, SyncObserver.PAGE_ACCOUNT_ACTIVITY);
        // Must exist before loadPage, because doLoadPage passes it to the login plugins.
        loadingDialog = new LoadingDialogFragment();

    }

    public void onDestroy() {
        AccLog.d("AccountPageHandler onDestroy()");
        SyncObserver.getInstance().unRegisterSyncListener(SyncObserver.PAGE_ACCOUNT_ACTIVITY);
        isShowLoading = false;
        // The dialog is dismissed and released only while the activity is neither finishing nor
        // destroyed; otherwise the reference is kept.
        if (loadingDialog != null && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            if (loadingDialog.isVisible()) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
        if (SdkToast.isShowToastIng()) {
            SdkToast.toastDialog.dismiss();
            SdkToast.toastDialog = null;
        }
        // Also closes any platform-level loading indicator, independent of this class's dialog.
        PlatformSdk.dismissLoading();
    }

    @Override
    public void onSyncUpdate(int what, Object object) {
        AccLog.d("AccountPageHandler onSyncUpdate type: " + what + " object: " + object);
        // 0: refresh the login panel, 1: close all pages
        switch (what) {
            case SyncObserver.TYPE_SHOW_LOGIN_PAGE:
                try {
                    // A null or non-Boolean object throws on the cast, which is caught and logged.
                    // Other event types fall outside the switch and are ignored.
                    updateLandingState((boolean) object);
                } catch (Exception e) {
                    AccLog.e("AccountPageHandler onSyncUpdate Login error");
                }
                break;
            case SyncObserver.TYPE_CLOSE_ALL_FRAGMENT:
                try {
                    AccUtils.closeAllFragment(mActivity);
                } catch (Exception e) {
                    AccLog.e("AccountPageHandler onSyncUpdate Login error");
                }
                break;
        }
    }

    @Override
    public void showLoading(String msg) {
        // Shows the dialog only if it exists and is neither visible, added nor flagged. A second
        // call before dismissLoading therefore keeps the first message.
        if (loadingDialog != null && !loadingDialog.isVisible() && !loadingDialog.isAdded() && !isShowLoading && !mActivity.isFinishing()) {
            loadingDialog.setTipText(msg);
            switchDialog("LOADING", null);
            isShowLoading = true;
        }
    }

    @Override
    public void realNameResult(RealNameInfo realNameInfo) {
        if (onRealNameCallback != null) {
            onRealNameCallback.onResult(realNameInfo);
        }
    }

    @Override
    public void switchDialog(String tag, Bundle bundle) {
        // Looks the tag up first. If no fragment exists, it builds one, or delegates the tag to a
        // plugin and leaves fragment null. If one exists, only TIP and LANDING are rebuilt, and
        // any other existing fragment goes to the transaction as it is. A null bundle becomes an
        // empty one, so callers may pass null.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (fragment == null) {
            AccLog.d("tag = " + tag);
            final Bundle msgBundle;
            String msg;
            switch (tag) {
                case "TIP":
                    fragment = new TipFragment();
                    break;
                case "LANDING":
                    msg = bundle.getString("LOGIN_PANEL_MSG", "");
                    // IS_TOAST defaults to true. Example: with IS_TOAST false and LOGIN_PANEL_MSG
                    // "bad password", no toast is shown; the LoginFragment opens now, and 100 ms
                    // later a TIP page gets ERROR_MSG "bad password". With IS_TOAST true, or an
                    // empty message, the text goes to a toast instead.
                    if (bundle.getBoolean("IS_TOAST", true) || TextUtils.isEmpty(msg)) {
                        PlatformUtils.showToast(mActivity, msg);
                    } else {
                        msgBundle = bundle;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msgBundle.putString("ERROR_MSG", msg);
                                switchDialog("TIP", msgBundle);
                            }
                        }, 100);
                    }
                    fragment = new LoginFragment();
                    // Clearing the key does not affect the delayed TIP, because the runnable
                    // captured msg before this line. It also keeps the message from being shown
                    // again when the bundle is reused.
                    bundle.putString("LOGIN_PANEL_MSG", "");
                    break;
                default:
                    // A case's position in a switch does not affect matching, so the cases below
                    // still take priority over this default.
                    LoginCommon.getInstance().switchDialog(mActivity, tag, bundle, this);
                    break;
                case "WECHAT_AUTO_LOGIN":
                    // Refreshes the landing page without privacy through a nested switchDialog
                    // call before the WeChat login starts.
                    updateLandingState(false);
                    LoginWeChat.login(mActivity, this);
                    break;
                case "WECHAT_LOGIN":
                    LoginWeChat.login(mActivity, this);
                    break;
                case "WEBCAST_LOGIN":
                case "SWITCH_WEBCAST_ACCOUNT":
                    LoginWebcast.getInstance().switchDialog(mActivity, tag, bundle, this);
                    break;
                case "WEBCAST_AUTO_LOGIN":
                    // Falls through to the webcast login, after first showing the landing page.
                    updateLandingState(false);
                case "WEBCAST_RE_LOGIN":
                    LoginWebcast.getInstance().login(mActivity, loadingDialog, loginBundle, this);
                    break;
                case "GUEST_LOGIN":
                    LoginGuest.getInstance().login(mActivity, bundle, this);
                    break;
                case "AUTH_REAL_NAME":
                    fragment = new AuthFragment();
                    break;
                case "SUITABLE_AGE":
                    fragment = new SuitableAgeFragment();
                    break;
                case "LOADING":
                    // Reuses the shared dialog so dismissLoading can reach it, and creates a fresh
                    // one only if onCreate has not run or onDestroy released it.
                    fragment = loadingDialog;
                    if (fragment == null) {
                        fragment = new LoadingDialogFragment();
                    }
                    break;
                case "REAL_NAME_RESULT":
                    fragment = new AuthResultFragment();
                    break;
                case "TIP_CLOSE_AUTH":
                    fragment = new AuthCloseTipFragment();
                    break;
                case "MODIFY_USER_INFO":
                    fragment = new ModifyUserInfoFragment();
                    break;
                case "MODIFY_USER_INFO_TIP":
                    fragment = new ModifyUserInfoTipFragment();
                    break;
                case "ACCOUNT_SAFETY":
                    fragment = new AccountSafetyFragment();
                    break;
                case "CHANGE_PWD":
                    fragment = new ChangePasswordFragment();
                    break;
                case "LOGIN_SUCCESS":
                    fragment = new LoginSuccessFragment();
                    break;
                case "SAFETY_VERIFY":
                    fragment = new SafetyVerifyFragment();
                    break;
                case "BIND_MOBILE":
                    fragment = new BindMobileFragment();
                    break;
                case "CHANGE_BIND_MOBILE":
                    fragment = new ChangeBindMobileFragment();
                    break;
                case "SET_ACCOUNT":
                    fragment = new SetAccountFragment();
                    break;
                case "SET_ACCOUNT_TIP":
                    fragment = new SetAccountTipFragment();
                    break;
                case "TIP_RE_LOGIN":
                    // The first time here with no stored IS_LOGIN, it re-logs in silently and adds
                    // no page (fragment stays null). Every later visit shows ReLoginFragment.
                    if (isFirstAccountAutoLogin && !(boolean) PlatformSharedUtils.get(mActivity, "IS_LOGIN", false)) {
                        isFirstAccountAutoLogin = false;
                        DLLogin.sharedInstance().reLogin(Account.loginCallback);
                    } else {
                        fragment = new ReLoginFragment();
                    }
                    break;
                case "UPGRADE_GUEST_TIP":
                    fragment = new UpdateGuestTipFragment();
                    break;
                case "REGISTER_COMMON":
                case "UPGRADE_GUEST":
                    // Both tags share RegisterFragment, which receives the tag under
                    // ACCOUNT_PAGE_TAG.
                    bundle.putString("ACCOUNT_PAGE_TAG", tag);
                    fragment = new RegisterFragment();
                    break;
                case "PASSWORD_ERROR_TIP":
                    fragment = new PasswordErrorTip();
                    break;
            }
        } else if ("TIP".equals(tag)) {
            // ERROR_CODE defaults to 0. An existing TIP is closed and rebuilt only for the two
            // game-time codes; for any other code the existing fragment is passed on as it is.
            int msgCode = bundle.getInt("ERROR_CODE");
            if (msgCode == ErrorResult.REMAIN_GAME_TIME.getCode() || msgCode == ErrorResult.NO_GAME_TIME.getCode()) {
                AccUtils.closeFragment(mActivity, "TIP");
                fragment = new TipFragment();
            }
        } else if ("LANDING".equals(tag)) {
            // An existing landing page is always replaced by a new LoginFragment, with the same
            // toast-or-TIP handling as the creation path.
            String msg = bundle.getString("LOGIN_PANEL_MSG", "");
            if (bundle.getBoolean("IS_TOAST", true) || TextUtils.isEmpty(msg)) {
                PlatformUtils.showToast(mActivity, msg);
            } else {
                final Bundle msgBundle = bundle;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msgBundle.putString("ERROR_MSG", msg);
                        switchDialog("TIP", msgBundle);
                    }
                }, 100);
            }
            fragment = new LoginFragment();
            bundle.putString("LOGIN_PANEL_MSG", "");
        }
        // Gives dialog fragments this handler so they can call back into switchDialog, showLoading
        // and the other FragmentHandleAble methods.
        if (fragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) fragment).setFragmentHandleAble(this);
        }
        // Reached for every tag, including delegated ones where fragment is still null.
        AccUtils.addBeginTransaction(mActivity, fragment, tag, bundle);
        AccLog.i("switchDialog fragmentByTag:" + fragment + ",tag:" + tag + ",bundle:" + bundle);

    }

    /**
     * Shows the landing page with the auto-login busy flag off.
     */
    public void updateLandingState(boolean isShowPrivacy) {
        updateLandingState(isShowPrivacy, false);
    }

    public void updateLandingState(boolean isShowPrivacy, boolean autoLoginBusy) {
        // A fresh bundle carries no LOGIN_PANEL_MSG, so the LANDING branch takes its toast path
        // with an empty message.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SHOW_PRIVACY", isShowPrivacy);
        bundle.putBoolean("IS_SHOW_AUTO_LOGIN", autoLoginBusy);
        switchDialog("LANDING", bundle);
    }
}
