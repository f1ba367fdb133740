/*
 * Sends the account requests of the login and account screens and turns each JSON reply into
 * Bundle fields, local storage writes, dialog switches and callbacks. A login reply goes from
 * createLoginResult or channelCreateLoginResult through parseData, an optional real-name redirect
 * and the success handler, where checkAntiAddiction can still stop the login. A non-zero reply
 * code goes to one of the resultErrorManager overloads or to channelResultErrorManager. These
 * methods share the static passwordError counter, the static AccConfig.nowLoginType and
 * channelAutoLogin values, the "IS_LOGIN" preference and a set of Bundle keys. Those keys are the
 * contract with the calling pages: each request reads keys an earlier step or page wrote, and
 * success handlers add keys that later requests read.
 */
package com.nortator.games.sdk.account.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.base.BaseCommonLoginFragment;
import com.nortator.games.sdk.account.base.BaseSwitchFragment;
import com.nortator.games.sdk.account.bean.AccountSafetyInfo;
import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.SafetyPerCheckInfo;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.OnUserInfoRequestCallback;
import com.nortator.games.sdk.account.plugins.LoginCommon;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关网络请求
 */
public class AccountNetwork {

    //密码输入错误次数
    private static int passwordError;

    /**
     * The constructor runs once, while SingleHolder is being initialised. During that first run
     * the getInstance call here re-enters a class whose initialisation is already under way on the
     * same thread, so it sees instance still null and does not throw. Any later reflective call
     * finds the holder filled in and gets the RuntimeException.
     */
    private AccountNetwork() {
        if (AccountNetwork.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 AccountNetwork 对象!");
        }
    }

    /**
     * Reading SingleHolder.instance makes the JVM initialise the holder class on first use, and it
     * does that only once. So the instance is created lazily, on the first getInstance call,
     * without explicit locking.
     */
    public static AccountNetwork getInstance() {
        return AccountNetwork.SingleHolder.instance;
    }

    private static class SingleHolder {
        private static final AccountNetwork instance = new AccountNetwork();
    }

    /**
     * 登录成功后的处理逻辑
     *
     * @param activity 上下文
     * @param bundle   数据
     */
    public void loginSuccessManager(Activity activity, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler) {
        // Steps run in a fixed order: save tokens and ids, fill in stored credentials for
        // auto-login, write the bundle to the database, upload the push token, clear the privacy
        // tag, then run the anti-addiction gate. When checkAntiAddiction returns true, the method
        // stops before "IS_LOGIN" is set to true and before handler.loginSuccess, so a blocked
        // minor never reaches the game's success callback.
        AccLog.i("登录成功的类型 = " + AccConfig.nowLoginType);
        AccLog.e("开始处理登录成功后的逻辑:" + bundle.keySet());

        //初始化登录次数为0
        passwordError = 0;

        //登录成功后需要存储到本地SharedPreferences数据
        Context applicationContext = activity.getApplicationContext();
        // Each key is read with a "" default, so a reply without that field stores an empty string
        // instead of null. The values come from parseData, which fills SDK_TOKEN, USER_ID and
        // Login_ID from the reply.
        AccSharedUtils.setSdkToken(applicationContext, bundle.getString("SDK_TOKEN", ""));
        AccSharedUtils.setLoginUid(applicationContext, bundle.getString("USER_ID", ""));
        AccSharedUtils.setLoginId(activity, bundle.getString("Login_ID", ""));
        AccSharedUtils.setLoginType(applicationContext, AccConfig.nowLoginType);

        //通行证自动登录时,从本地取回密码和登录账号
        String page = bundle.getString("LOGIN_PAGE", "");
        // An auto-login reply with login type 1 has no password or account in it. Both are taken
        // from the local database and preferences and put into the bundle before
        // AccUtils.insertDao receives it. Any other page or login type takes the else branch,
        // which stores the account the user typed in the preferences when the type is 1.
        if ("AUTO_LOGIN".equals(page) && AccConfig.nowLoginType == 1) {
            AccountSafetyInfo safetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(applicationContext);
            if (safetyInfo != null) {
                bundle.putString("PASSWORD", safetyInfo.getPassword());
            } else {
                AccLog.e("自动登录时登录的是通行证,获取本地数据库信息失败,密码无法更新");
            }
            // The stored account goes through AESUtils.decode only when it is non-empty. An empty
            // or null value skips decoding and is put into LOGIN_ACCOUNT as is.
            String commonLoginAccount = AccSharedUtils.getCommonLoginAccount(applicationContext);
            if (!TextUtils.isEmpty(commonLoginAccount)) {
                commonLoginAccount = AESUtils.decode(commonLoginAccount);
            }
            bundle.putString("LOGIN_ACCOUNT", commonLoginAccount);
        } else {
            //通行证登录类型
            if (AccConfig.nowLoginType == 1) {
                //将登录的账号存储到首选项
                AccSharedUtils.setCommonLoginAccount(applicationContext, bundle.getString("LOGIN_ACCOUNT", ""));
            }
        }
        // For login type 5, a non-empty WEBCAST_AUTH_CODE from the bundle replaces the saved one,
        // and an empty one leaves the saved value alone. On auto-login the saved code is read back
        // after that write, so a code that came with this reply is the one placed in PASSWORD.
        if (AccConfig.nowLoginType == 5) {
            //更新WEBCAST_AUTH_CODE
            String webcastAuthCode = bundle.getString("WEBCAST_AUTH_CODE", "");
            if (!TextUtils.isEmpty(webcastAuthCode)) {
                AccSharedUtils.setWebcastAuthCode(applicationContext, webcastAuthCode);
            }
            if ("AUTO_LOGIN".equals(page)) {
                bundle.putString("PASSWORD", AccSharedUtils.getWebcastAuthCode(activity));
            }
        }


        //将用户信息存储到数据库
        AccUtils.insertDao(applicationContext, bundle);

        //将 OpenPushToken 发送到游戏服务器
        AccUtils.uploadPushToken(activity,bundle.getString("OP_TOKEN"));
        //处理完用户信息更新后,清空实名弹窗标签
        PlatformSharedUtils.setDisAuthPrivacyTag(activity, false);

        //防沉迷检查,被限制时不再继续登录
        if (checkAntiAddiction(bundle, dialogFragment, handler)) return;

        //标记已登录
        PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", true);

        //回调登录成功事件
        handler.loginSuccess(bundle);

        //非登录页的情况才去销毁之前的请求数据页面
        if (dialogFragment != null) {
            // The page that made the request is closed only when it is not a LoginFragment and is
            // visible. Calling dismissAllowingStateLoss on a hidden fragment is avoided, and the
            // login page itself stays up.
            if (!(dialogFragment instanceof LoginFragment)){
                if (dialogFragment.isVisible()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * 渠道登录成功后的处理逻辑
     *
     * @param activity 上下文
     * @param bundle   数据
     */
    private void channelLoginSuccessManager(Activity activity, Bundle bundle, OnRequestCallback callback) {

        //标识那种登录方式登录成功的
        AccLog.i("登录成功的类型 = " + AccConfig.nowLoginType);
        AccLog.e("开始处理 Channel 登录成功后的逻辑:" + bundle.keySet());

        //渠道登录成功后需要存储到本地SharedPreferences数据
        AccSharedUtils.setSdkToken(activity,bundle.getString("SDK_TOKEN", ""));
        AccSharedUtils.setLoginUid(activity, bundle.getString("USER_ID", ""));
        AccSharedUtils.setLoginId(activity,bundle.getString("Login_ID", ""));
        AccSharedUtils.setLoginType(activity, 4);

        //将用户信息存储到数据库
        AccUtils.insertDao(activity,bundle);

        //将 OpenPushToken 发送到游戏服务器
        AccUtils.uploadPushToken(activity, bundle.getString("OP_TOKEN"));

        //标记已登录
        PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", true);

        //回调登录成功事件
        callback.onRequestSuccess(null,bundle);
    }

    /**
     * 登录完成后的处理逻辑
     * @param activity         上下文
     * @param response         返回数据
     * @param bundle           数据
     * @param dialogFragment   用于关闭非 main 状态下的页面
     * @param handler          处理监听事件类
     */
    public void createLoginResult(Activity activity, String response, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<LoginBean> callback) {
        // Handles a login reply in three ways. Code 0 is parsed into the bundle and may open a
        // real-name page. A non-zero code is marked as a failed login and passed to the full
        // resultErrorManager. An empty object shows a generic error. Any exception, including one
        // thrown further down the success path, ends in the catch, which sets "IS_LOGIN" to false.
        try {
            JSONObject object = new JSONObject(response);
            // "{}" parses without error but has length 0, so it is treated as an unusable reply.
            if (object.length() > 0) {
                // getInt throws JSONException when "code" is missing or is not a number, and the
                // outer catch turns that into the RESULT_ERROR toast.
                if (object.getInt("code") == 0) {
                    //解析登录成功的一些数据
                    bundle = parseData(bundle, object);

                    //获取实名信息
                    long realNameLevel = bundle.getLong("REAL_NAME_LEVEL");
                    // Bundle.getLong returns 0 for an absent key, so a reply without realname data
                    // reads as STATUS 0 and REAL_NAME_LEVEL 0. Level 0 does not trigger the
                    // redirect.
                    long status = bundle.getLong("STATUS");
                    // The real-name gate applies only when the account feature is enabled and
                    // STATUS is 0 or 3. For example, STATUS 3 with level 2 opens REAL_NAME_RESULT,
                    // and STATUS 0 with level 1 goes on to the success handler.
                    if (PlatformSdk.config().isAccountEnable() && (status == 0 || status == 3)) {
                        // Only levels other than 0 and 1 interrupt the login. The success handler
                        // is skipped entirely, so tokens are not saved and the anti-addiction
                        // check does not run on this path.
                        if (realNameLevel != 0 && realNameLevel != 1) {
                            AccLog.e("用户未实名或认证失败,需要实名认证,即将跳转实名页面");
                            bundle.putInt("OPEN_AUTH_LOCATION", Constants.Params.LOGIN_OPEN);
                            // STATUS 0 leads to the entry form (AUTH_REAL_NAME), and STATUS 3, the
                            // only other value that reaches this line, leads to the result page.
                            String realNamePage = (status == 0) ? "AUTH_REAL_NAME" : "REAL_NAME_RESULT";
                            // "IS_LOGIN" is set to false before the real-name page opens, so the
                            // session does not count as logged in while verification is pending.
                            PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
                            //切换到实名页面
                            handler.switchDialog(realNamePage, bundle);
                            // The requesting page is closed after the real-name dialog has been
                            // switched in. The null check lets callers without a page pass null.
                            if (dialogFragment != null && dialogFragment.isVisible()) {
                                dialogFragment.dismissAllowingStateLoss();
                            }
                            return;
                        }
                        AccLog.d("用户未实名或认证失败,服务器返回不弹实名框,处理登录成功逻辑");
                    } else {
                        AccLog.d("实名认证成功,处理登录成功逻辑");
                    }

                    //登录成功后的处理逻辑
                    loginSuccessManager(activity, bundle, dialogFragment, handler);
                } else {
                    //服务器错误,未登录
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    // Marking the bundle with ERROR_IS_LOGIN and clearing "IS_LOGIN" happen before
                    // delegation. A JSONException thrown by resultErrorManager still reaches the
                    // catch below.
                    PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
                    //服务器回调错误信息
                    resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                }
            } else {
                // The callback is called only when AccUtils.isNoPage accepts the LOGIN_PAGE value
                // and a callback was supplied. Flows that run from a page get only the toast.
                PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                if (AccUtils.isNoPage(bundle.getString("LOGIN_PAGE")) && null != callback) {
                    callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
                //未登录
                PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
            }
        } catch (Exception e) {
            // Covers malformed JSON, a missing "code", and exceptions from parseData's callers,
            // the success handler or handler callbacks. Each of them ends as the same RESULT_ERROR
            // toast plus a logged-out state.
            AccLog.e("登录完成后处理出现异常:" + e.toString());
            //异常错误回调提示
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
            //未登录
            PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
            //无页面类型的业务,SDK捕获错误结果
            if (AccUtils.isNoPage(bundle.getString("LOGIN_PAGE")) && null != callback) {
                callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
            }
        }
    }

    /**
     * 渠道登录完成后的处理逻辑
     * @param activity         上下文
     * @param response         返回数据
     * @param bundle           数据
     * @param callback         内部回调
     */
    public void channelCreateLoginResult(Activity activity, String response, Bundle bundle, OnRequestCallback callback) {
        // The channel version of the login reply handler has no page or handler. It applies its
        // own age check instead of the real-name redirect, and it reports every outcome through
        // the callback passed in, except the underage case.
        AccLog.e("Channel登录完成处理: " + bundle.toString());
        try {
            JSONObject object = new JSONObject(response);
            if (object.length() > 0) {
                if (object.getInt("code") == 0) {
                    //解析登录成功的一些数据
                    bundle = parseData(bundle, object);

                    //获取实名信息
                    boolean isRealName = bundle.getBoolean("IS_REAL_NAME");
                    boolean isAdult = bundle.getBoolean("IS_ADULT");
                    // A gameId of "11" skips the check. Otherwise a real-named, non-adult user,
                    // for example IS_REAL_NAME true and IS_ADULT false, gets the TIP activity with
                    // the NONAGE code and message, and the callback is not called on this path.
                    if (!("11".equals(PlatformSdk.config().gameId())) && isRealName && !isAdult){
                        AccLog.e("用户已实名,未成年,禁止登录游戏");
                        bundle.putInt("ERROR_CODE",ErrorResult.NONAGE.getCode());
                        bundle.putString("ERROR_MSG",ErrorResult.NONAGE.getMessage());
                        AccUtils.startAccountActivity(activity,"TIP",bundle);
                    } else {
                        //登录成功后的处理逻辑
                        channelLoginSuccessManager(activity, bundle,callback);
                    }
                } else {
                    // Unlike createLoginResult, this failure path sets ERROR_IS_LOGIN but leaves
                    // the "IS_LOGIN" preference unchanged.
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    //服务器回调错误信息
                    channelResultErrorManager(activity, response, bundle,callback);
                }
            } else {
                PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                // Here the callback is used without a null check, so callers of
                // channelCreateLoginResult must always pass one.
                callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
            }
        } catch (Exception e) {
            // Exceptions from parsing or from channelLoginSuccessManager, including an exception
            // thrown inside the callback's success method, land here and report RESULT_ERROR
            // through the same callback.
            AccLog.e("Channel登录完成后出现异常:"+e.toString());
            //异常错误回调提示
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
            callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
        }
    }

    /**
     * 自动登录
     *
     * @param activity         activity
     * @param dialogFragment   请求所在页面
     * @param bundle           数据
     * @param handler          处理监听事件类
     * @param callback         登录回调
     */
    public void autoLogin(Activity activity, DialogFragment dialogFragment, Bundle bundle, FragmentHandleAble handler, OnRequestCallback<LoginBean> callback) {
        // Auto-login sends the SDK token saved by an earlier login, together with device, game and
        // app info, and gives the reply to createLoginResult with the same bundle. Every decision
        // after that point is made there.
        AccLog.d("自动登录->" + bundle.toString());
        // The loader is shown through the handler here and hidden in onFinish below, so the two
        // calls must stay paired.
        AccUtils.showLoading(handler, "");
        String appInfo = BiUtils.getInstance().getJson();
        // The header map is built by HttpUtils.setEncodeHeaders from the listed parameter names,
        // and those names match keys put into params below.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid", "device_id");
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/autologin";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        Map<String, Object> params = new HashMap<>();
        // This token was saved to preferences by a previous successful login, in the success
        // handler or in its channel version.
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("appinfo", appInfo);
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                // The bundle captured here is the caller's own instance. parseData writes into it,
                // so the caller's bundle holds the parsed login fields after this returns.
                createLoginResult(activity, response, bundle, dialogFragment, handler, callback);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A transport failure shows the message, tells the callback, and clears
                // "IS_LOGIN". The callback is called without a null check, unlike the no-page
                // checks in createLoginResult.
                PlatformUtils.showToast(activity, msg);
                callback.onRequestFailed(code, msg);
                PlatformSharedUtils.putAndApply(activity, "IS_LOGIN", false);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 检查是否成年,防沉迷相关
     * @param bundle          data
     * @param dialogFragment 关闭游戏主页的fragment
     * @param handler         处理监听事件类
     */
    private boolean checkAntiAddiction(Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler) {
        // Returns true only when login must stop. That happens in two cases: anti-addiction is
        // active with no time left, or a real-named user is marked non-adult. In every case where
        // the account feature is enabled it also saves the adult flag through
        // PlatformSharedUtils.setIsAdult, and it may start the play timer.
        if (PlatformSdk.config().isAccountEnable()) {
            //用户实名状态
            long status = bundle.getLong("STATUS");
            // Only STATUS 1 and 2 get the age and time checks. Every other status, including the 0
            // that an absent key gives, records adult as false and lets login continue.
            if (status == 1 || status == 2) {
                long interval;
                long leftTime;
                long antiStatus = bundle.getLong("ANTI_ADDICTION_STATUS");
                // ANTI_ADDICTION_STATUS 1 means the server sent a play-time restriction, and
                // parseData fills all the ANTI_ADDICTION_* keys read here from the same object.
                if (antiStatus == 1) {
                    //防沉迷限制中
                    //剩余游戏时间
                    leftTime = bundle.getLong("ANTI_ADDICTION_LEFT_TIME");
                    PlatformSharedUtils.setIsAdult(dialogFragment.getContext(), false);
                    AccLog.i("玩家未成年,被限制登录时长,剩余可玩时间 = " + leftTime);
                    // With time left, the timer starts with the server interval and the remaining
                    // time, and the method returns false so login goes on.
                    if (leftTime > 0) {
                        //处于有可玩时长状态
                        interval = bundle.getLong("ANTI_ADDICTION_INTERVAL");
                        //开启定时器计时
                        AuthTimer.getInstance().startTimer(interval, leftTime);
                        //防沉迷时提示倒计时
                        int tip = 0;
                        // Examples: leftTime 250 gives tip 5, leftTime 450 gives tip 10, and
                        // leftTime 900 gives no tip, so no TIP dialog appears.
                        if (leftTime <= 300) { //300 -> 5 分钟 60 * 5
                            tip = 5;
                        } else if (leftTime <= 600) { //600 -> 10 分钟 60 * 10
                            tip = 10;
                        }
                        if (tip > 0) {
                            // The "${count}" placeholder in the REMAIN_GAME_TIME message is
                            // replaced with 5 or 10.
                            String desc_message = ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}", "" + tip);
                            bundle.putString("ERROR_MSG", desc_message);
                            handler.switchDialog("TIP", bundle);
                        }
                        return false;
                    }
                    // No time left: the landing page is switched in with auto-login hidden, then
                    // the TIP page shows ANTI_ADDICTION_DESC, or the built-in text when the server
                    // sent none. The requesting page is closed, and true stops the success
                    // handler.
                    bundle.putBoolean("IS_SHOW_AUTO_LOGIN", false);
                    handler.switchDialog("LANDING", bundle);
                    // 走防沉迷未成年登录游戏限制逻辑
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    String desc_message = bundle.getString("ANTI_ADDICTION_DESC");
                    desc_message = TextUtils.isEmpty(desc_message) ? "未成年玩家仅可在每周的周五、周六、周日及法定节假日的晚上20时至21时登录游戏。您已被认证为未成年玩家，当前无法进入游戏。" : desc_message;
                    bundle.putString("ERROR_MSG", desc_message);
                    handler.switchDialog("TIP", bundle);
                    if (dialogFragment != null && dialogFragment.isVisible()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    return true;
                }
                //已实名,判断是否成年
                if ("false".equals(bundle.getString("ADULT")) && null != handler) {
                    AccLog.i("当前用户未成年,星河号:" + bundle.getString("USER_ID", ""));
                    //登录至落地页
                    bundle.putBoolean("IS_SHOW_AUTO_LOGIN", false);
                    // LANDING is switched in before TIP, with the same bundle now holding
                    // ERROR_IS_LOGIN and the NONAGE message.
                    handler.switchDialog("LANDING", bundle);
                    PlatformSharedUtils.setIsAdult(dialogFragment.getContext(), false);
                    // 走防沉迷未成年登录游戏限制逻辑
                    bundle.putBoolean("ERROR_IS_LOGIN", true);
                    bundle.putString("ERROR_MSG", ErrorResult.NONAGE.getMessage());
                    handler.switchDialog("TIP", bundle);
                    if (dialogFragment != null && dialogFragment.isVisible()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                    return true;
                }else{
                    // This is reached when the user is real-named, has no active anti-addiction
                    // restriction and is not marked non-adult; the method then returns false
                    // below.
                    PlatformSharedUtils.setIsAdult(dialogFragment.getContext(), true);
                    AccLog.i("当前用户已成年,星河号:" + bundle.getString("USER_ID", ""));
                }
            } else {
                PlatformSharedUtils.setIsAdult(dialogFragment.getContext(), false);
                AccLog.i("当前用户未实名,不检查是否成年,星河号:" + bundle.getString("USER_ID", ""));
            }
        }
        // When the account feature is disabled, no check runs, the adult flag is not written, and
        // login always continues.
        return false;
    }

    /**
     * 解析返回数据
     *
     * @param bundle bundle
     * @param object object
     * @return Bundle
     */
    public Bundle parseData(Bundle bundle, JSONObject object) {
        // Copies reply fields into fixed bundle keys and mutates the bundle it was given.
        // Top-level tokens use optString, so absent fields become "". Nested objects are read with
        // optString and parsed again with new JSONObject. Any exception is logged, and the bundle
        // is returned with whatever keys were written before it.
        try {
            //获取登录验证 token
            bundle.putString("VERIFY_TOKEN", object.optString("verifytoken"));
            //获取 SDK token
            bundle.putString("SDK_TOKEN", object.optString("sdktoken"));
            //获取 OpenPush token
            bundle.putString("OP_TOKEN",object.optString("optoken"));
            //获取 Login ID
            bundle.putString("Login_ID",object.optString("loginid"));
            if (object.has("userinfo")) {
                JSONObject mUserInfo = new JSONObject(object.optString("userinfo"));
                if (mUserInfo.length() > 0) {
                    // USER_ID is built from the numeric id as a string, so a missing id yields
                    // "0".
                    bundle.putString("USER_ID", "" + mUserInfo.optInt("id"));
                    bundle.putString("NICK", mUserInfo.optString("nick"));
                    bundle.putString("AVATAR_URL", mUserInfo.optString("avatarurl"));
                    // Numeric user fields are read with optInt, so absent ones become 0, and they
                    // are stored with putLong. Readers must use getLong for them.
                    bundle.putLong("ID_TYPE", mUserInfo.optInt("idtype"));
                    bundle.putString("REF_ID", mUserInfo.optString("refid"));
                    bundle.putLong("GENDER", mUserInfo.optInt("gender"));
                    bundle.putString("AVATAR", mUserInfo.optString("avatar"));
                    bundle.putLong("COIN", mUserInfo.optInt("coin"));
                    bundle.putString("CREATE_TIME", mUserInfo.optString("createtime"));
                    bundle.putLong("USER_INFO_TIME", mUserInfo.optInt("userinfotime"));
                    bundle.putLong("USER_INFO_COST", mUserInfo.optInt("userinfocost"));
                    bundle.putLong("USER_INFO_PUNISH_STATUS", mUserInfo.optInt("userinfopunishstatus"));
                }
            }
            if (object.has("bindinfo")) {
                JSONObject mBindInfo = new JSONObject(object.optString("bindinfo"));
                if (mBindInfo.length() > 0) {
                    if (mBindInfo.has("mobile")) {
                        JSONObject mMobileInfo = new JSONObject(mBindInfo.optString("mobile"));
                        if (mMobileInfo.length() > 0) {
                            bundle.putString("MOBILE_NUMBER", mMobileInfo.optString("mobilenum"));
                            bundle.putLong("MOBILE_TIME", mMobileInfo.optInt("mobiletime"));
                        }
                    }
                    if (mBindInfo.has("realname")) {
                        JSONObject mRealName = new JSONObject(mBindInfo.optString("realname"));
                        if (mRealName.length() > 0) {
                            // REAL_NAME_LEVEL and STATUS feed the real-name gate in
                            // createLoginResult, and STATUS also feeds checkAntiAddiction.
                            bundle.putLong("REAL_NAME_LEVEL", mRealName.optInt("realnamelevel"));
                            JSONObject mRealNameInfo = new JSONObject(mRealName.optString("realnameinfo"));
                            if (mRealNameInfo.length() > 0) {
                                bundle.putString("ID_NUMBER", mRealNameInfo.optString("id"));
                                bundle.putString("NAME", mRealNameInfo.optString("name"));
                                bundle.putString("FRESH_TIME", mRealNameInfo.optString("freshtime"));
                                bundle.putLong("STATUS", mRealNameInfo.optInt("status"));
                                bundle.putString("DESC_MESSAGE", mRealNameInfo.optString("desc"));
                                bundle.putLong("TIMES", mRealNameInfo.optInt("times"));
                                // The boolean is stored as the string "true" or "false".
                                // checkAntiAddiction compares it against "false" as a string, not
                                // with getBoolean.
                                bundle.putString("ADULT", "" + mRealNameInfo.optBoolean("adult"));
                            }
                        }
                    }
                }
            }
            // The four ANTI_ADDICTION_* keys are written only when this object is present and
            // non-empty. Otherwise checkAntiAddiction reads 0 for the numbers and null for the
            // description.
            if (object.has("antiindulgenceinfo")) {
                //防沉迷信息
                JSONObject mAntiObject = new JSONObject(object.optString("antiindulgenceinfo"));
                if (mAntiObject.length() > 0) {
                    //记录防沉迷状态开关
                    bundle.putLong("ANTI_ADDICTION_STATUS",mAntiObject.optInt("status"));
                    //记录防沉迷间隔时间
                    bundle.putLong("ANTI_ADDICTION_INTERVAL",mAntiObject.optInt("interval"));
                    //记录剩余可玩时间
                    bundle.putLong("ANTI_ADDICTION_LEFT_TIME",mAntiObject.optInt("lefttime"));
                    //记录防沉迷提示弹窗信息
                    bundle.putString("ANTI_ADDICTION_DESC",mAntiObject.optString("desc"));
                }
            }
        } catch (Exception e) {
            AccLog.e("解析登录信息异常 : " + e.toString());
        }
        // The returned bundle is the same instance that was passed in, so callers can either use
        // the return value or keep their reference.
        return bundle;
    }

    /**
     * 不在AccountActivity页面发起的请求失败统一处理
     *
     * @param activity         activity
     * @param response         response
     * @param bundle           bundle 数据
     */
    public void resultErrorManager(Activity activity, String response, Bundle bundle) throws JSONException {
        // The short error handler is for requests made outside a page, such as the profile edits.
        // Negative codes are only written into the bundle, and code -124 also opens the
        // TIP_RE_LOGIN activity. For example, -124 leads to that activity, -5 shows nothing, and
        // 130001 shows the server message as a toast. A malformed reply throws JSONException to
        // the caller.
        if (null == bundle) bundle = new Bundle();
        AccLog.e("不在AccountActivity页面发起的请求失败统一处理:"+bundle);
        //json数据对象
        JSONObject mJsonObject = new JSONObject(response);
        //错误码
        int code = mJsonObject.getInt("code");
        //错误标记的msg
        String msg = mJsonObject.optString("message");
        // Negative codes stay silent here unless they are -124, because ERROR_CODE and ERROR_MSG
        // are only carried in the bundle.
        if (code < 0) {
            //属于sdk定义错误抛出请求错误
            bundle.putLong("ERROR_CODE", code);
            bundle.putString("ERROR_MSG", msg);
            if (code == -124) {
                AccUtils.startAccountActivity(activity, "TIP_RE_LOGIN", bundle);
            }
        } else {
            PlatformUtils.showToast(activity,msg);
        }
    }

    /**
     * 服务器回调错误信息统一处理
     *
     * @param activity         上下文
     * @param response         返回数据 json
     * @param bundle           数据
     * @param dialogFragment   用于对话框消除
     * @param handler          处理监听事件类
     * @param callback         内部回调
     */
    public void resultErrorManager(Activity activity, String response, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback callback) throws JSONException {
        // The full error handler splits codes into two groups. Negative codes and 130104 are
        // stored in the bundle and close the requesting page. Other codes get a toast, or, on the
        // COMMON_LOGIN page, a switch to another page or a wrong-password count. No-page flows
        // also get the callback.
        if (null == bundle) bundle = new Bundle();
        AccLog.e("失败统一处理:"+bundle.toString());
        //json数据对象
        JSONObject mJsonObject = new JSONObject(response);
        //属于逻辑错误
        int code = mJsonObject.getInt("code");
        //错误标记的msg
        String msg = mJsonObject.optString("message");
        String page = bundle.getString("LOGIN_PAGE", "");
        // Example: code 130104 stores ERROR_CODE and ERROR_MSG and closes the visible page. With
        // no-page LOGIN_PAGE values it also calls onRequestFailed, and it shows no toast.
        if (code < 0 || code == 130104) {
            //属于sdk定义错误抛出请求错误
            bundle.putLong("ERROR_CODE", code);
            bundle.putString("ERROR_MSG", msg);
            // This is the first of two no-page callback sites. They are in opposite branches, so
            // the callback is called at most once per reply.
            if (AccUtils.isNoPage(page) && null != callback) {
                callback.onRequestFailed(code, msg);
            }

            // Only -124 opens TIP_RE_LOGIN, and it does so through the handler, which must be
            // non-null for that code.
            if (code == -124) {
                //重登错时弹出
                handler.switchDialog("TIP_RE_LOGIN", bundle);
            }

            //若弹窗还在界面内影藏窗口
            if (dialogFragment != null) {
                // The page is dismissed only while it is visible; a fragment that is already
                // hidden or detached is left alone.
                if (dialogFragment.isVisible()) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        } else {
            //普通弹窗提示正确性
            if ("COMMON_LOGIN".equals(page) && null != handler) {
                //普通登录和普通切换账号页面
                if (code == 130005 && dialogFragment instanceof BaseSwitchFragment) {
                    //切换账号页面返回普通登录页
                    handler.switchDialog("COMMON_LOGIN", bundle);
                    //若弹窗还在界面内影藏窗口
                    if (dialogFragment != null) {
                        // For 130005 on a switch-account page, the COMMON_LOGIN dialog is switched
                        // in before the old page is closed, and then the message is shown.
                        if (dialogFragment.isVisible()) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }
                    // This branch takes 130005 on switch pages before the counting branch below
                    // can see it, so only BaseCommonLoginFragment pages add to passwordError.
                    PlatformUtils.showToast(activity, msg);
                } else if ((code == 130001
                        || code == 130002
                        || code == 130004
                        || code == 130005) && dialogFragment instanceof BaseCommonLoginFragment) {
                    //账号或密码错误
                    passwordError += 1;
                    // passwordError is static and shared across all pages and requests. It is
                    // cleared here on the third miss and also on every successful login in the
                    // success handler.
                    AccLog.e("密码输入错误次数:" + passwordError);
                    // Example: three wrong-password codes in a row on the login page give a toast,
                    // a toast, then the PASSWORD_ERROR_TIP page, and the count goes back to 0.
                    if (passwordError >= 3) {
                        //清零
                        passwordError = 0;
                        //三次导向原密码提示
                        handler.switchDialog("PASSWORD_ERROR_TIP", bundle);
                    } else {
                        PlatformUtils.showToast(activity, msg);
                    }
                } else {
                    PlatformUtils.showToast(activity, msg);
                }
            } else {
                PlatformUtils.showToast(activity, msg);
            }
            //游戏业务防回调(无页面)类型
            if (AccUtils.isNoPage(page) && null != callback) {
                // No-page flows get onRequestFailed after the toast, with the server code and
                // message unchanged.
                callback.onRequestFailed(code, msg);
            }
        }
    }

    /**
     * 渠道服务器回调错误信息统一处理
     *
     * @param activity             上下文
     * @param response             服务器返回结果
     * @param bundle               数据
     * @param callback             回调接口
     */
    public void channelResultErrorManager(Activity activity, String response, Bundle bundle,OnRequestCallback callback) throws JSONException {
        // The channel error handler has a different split. Negative codes are only stored in the
        // bundle, with no toast and no callback. Non-negative codes show a toast and call the
        // callback when one is given. In every non-throwing case it ends by setting
        // AccConfig.channelAutoLogin back to false.
        if (null == bundle) bundle = new Bundle();
        AccLog.e("Channel失败统一处理:"+bundle.toString());
        //json数据对象
        JSONObject mJsonObject = new JSONObject(response);
        //属于逻辑错误
        int code = mJsonObject.getInt("code");
        //错误标记的msg
        String msg = mJsonObject.optString("message");
        if (code < 0) {
            //属于sdk定义错误抛出请求错误
            bundle.putLong("ERROR_CODE", code);
            bundle.putString("ERROR_MSG", msg);
        } else {
            PlatformUtils.showToast(activity, msg);
            if (callback != null) {
                callback.onRequestFailed(code,msg);
            }
        }
        //初始化逻辑参数复位
        AccConfig.channelAutoLogin = false;
    }

    /**
     * 设置自定义账号和密码
     *
     * @param activity         activity
     * @param password         password
     * @param bundle           data
     * @param callback         服务器回调
     */
    public void setAccount(Activity activity, String password, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Sets a custom account id and password. It uses CUSTOM_ACCOUNT and the SAFETY_TOKEN that
        // safetyVerificationCode writes into the bundle. On code 0 the callback gets the same
        // bundle. Non-zero codes go to the full error handler, and empty or unparseable replies
        // show RESULT_ERROR.
        AccUtils.showLoading(handler, "");
        //通行证接口
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/refid/setup";
        // The header names password, which is one of the keys put into params below.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("password");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("refid", bundle.getString("CUSTOM_ACCOUNT"));
        params.put("password", password);
        params.put("safetytoken", bundle.getString("SAFETY_TOKEN"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A transport failure only shows the message; the callback is not called on this
                // path.
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 重设密码
     *
     * @param activity         activity
     * @param password         password
     * @param bundle           data
     */
    public void safetyChangePassword(Activity activity, String password, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Changes the password. The SAFETY_TOKEN key defaults to "" when the verification step has
        // not written it, and the request shape and reply handling are the same as in setAccount.
        AccUtils.showLoading(handler, "");
        Map<String, Object> params = new HashMap<>();
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/password/modify";
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("password");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("password", password);
        params.put("safetytoken", bundle.getString("SAFETY_TOKEN", ""));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 账号安全 手机验证 预校验
     *
     * @param activity         activity
     * @param action           action
     * @param bundle           bundle 数据
     * @param onRequestCallback 请求回调
     */
    public void safetyPerCheck(Activity activity, int action, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<SafetyPerCheckInfo> onRequestCallback) {

        // Runs the safety pre-check for the given action, which is sent as a string. On code 0 it
        // wraps safetytype, safetytoken, verifytoken and action in a SafetyPerCheckInfo,
        // defaulting to 0 or "" when a field is absent, and returns it with the bundle.
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/safety/precheck";
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("action", action + "");
        params.put("deviceid", PlatformSdk.config().deviceId());
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            SafetyPerCheckInfo safetyPerCheckInfo = new SafetyPerCheckInfo(mJsonObject.optInt("safetytype", 0),
                                    mJsonObject.optString("safetytoken",""),
                                    mJsonObject.optString("verifytoken",""),
                                    mJsonObject.optInt("action", 0));
                            onRequestCallback.onRequestSuccess(safetyPerCheckInfo, bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, onRequestCallback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 账号安全 手机验证 获取验证码
     *
     * @param activity         activity
     * @param bundle           bundle
     * @param onRequestCallback 请求回调
     */
    public void safetySendVerifyCode(Activity activity, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> onRequestCallback) {
        // Asks for a safety verification code using SAFETY_VERIFY_TOKEN from the bundle. This
        // request sets no custom headers, unlike the requests that name encoded fields.
        AccUtils.showLoading(handler, "");
        Map<String, Object> params = new HashMap<>();
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/safety/verifycode";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .build();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("verifytoken", bundle.getString("SAFETY_VERIFY_TOKEN"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            onRequestCallback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, onRequestCallback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 账号安全 手机验证 校验验证码
     *
     * @param activity         activity
     * @param bundle           bundle
     * @param onRequestCallback 请求回调
     */
    public void safetyVerificationCode(Activity activity, String code, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<Integer> onRequestCallback) {
        // Checks the entered code. On success it stores the reply's safetytoken as SAFETY_TOKEN in
        // the bundle before the callback runs, so setAccount, safetyChangePassword and the
        // mobile-binding requests that read that key get the new token. The reply's action, 0 if
        // absent, is the callback result.
        AccUtils.showLoading(handler, "");
        Map<String, Object> params = new HashMap<>();
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/safety/verify";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .build();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("verifycode", code);
        params.put("verifytoken", bundle.getString("SAFETY_VERIFY_TOKEN"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            bundle.putString("SAFETY_TOKEN", mJsonObject.optString("safetytoken"));
                            onRequestCallback.onRequestSuccess(mJsonObject.optInt("action", 0), bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, onRequestCallback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 获取用户信息并更新本地数据
     *
     * @param activity         activity
     * @param callback         callback
     */
    public void userInfo(Activity activity, OnRequestCallback<String> callback) {
        // Refreshes the local user record from the server. For each field the reply value is used
        // when present, and otherwise the value in the local ChangeDataBean is kept. The callback
        // reports success after every reply that reaches onSuccess, even when the code is non-zero
        // or parsing failed; only transport failures report failure.
        AccLog.d("获取星河币");
        //用户信息接口
        String httpUrl = HttpRequest.getInstance().getBaseUrlNoENC(activity) + "/sdk/userinfo";
        //请求头数据
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .build();
        //请求体数据
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        // This call uses the request overload with two boolean flags and the base URL from
        // getBaseUrlNoENC, unlike most requests here.
        HttpRequest.getInstance().request(true,false,httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //解析返回json
                            AccLog.d("user info result：" + response);
                            JSONObject passportObject = new JSONObject(response);
                            ChangeDataBean changeDataBean = SqliteUtils.getInstance().getChangeData(activity.getApplicationContext());
                            // Without a local record nothing is updated, because every fallback
                            // value would come from that record.
                            if (changeDataBean != null && passportObject.length() > 0) {
                                // Example: a reply with coin 120 and no nick stores coin 120 and
                                // keeps the local nick. This endpoint uses the same field names as
                                // parseData's userinfo object.
                                long gender = passportObject.has("gender") ? passportObject.getInt("gender") : changeDataBean.getGender();
                                String nick = passportObject.has("nick") ? passportObject.getString("nick") : changeDataBean.getNick();
                                long userInfoTime = passportObject.has("userinfotime") ? passportObject.getLong("userinfotime") : changeDataBean.getUserInfoTime();
                                long userInfoCost = passportObject.has("userinfocost") ? passportObject.getLong("userinfocost") : changeDataBean.getUserInfoCost();
                                long coin = passportObject.has("coin") ? passportObject.getInt("coin") : changeDataBean.getCoin();
                                String avatar = passportObject.has("avatar") ? passportObject.optString("avatar") : changeDataBean.getAvatar();
                                String avatarUrl = passportObject.has("avatarurl") ? passportObject.optString("avatarurl") : changeDataBean.getAvatarUrl();
                                UserInfo userInfo = new UserInfo(gender, nick, userInfoTime, userInfoCost, coin,avatar,avatarUrl);
                                AccLog.d("user info：" + userInfo);
                                SqliteUtils.getInstance().updateUserInfo(activity, userInfo);
                            } else {
                                PlatformLog.d("update UserInfo fail");
                            }
                        }
                    } else {
                        PlatformLog.d(ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformLog.d(ErrorResult.RESULT_ERROR.getMessage());
                }
                //回调
                callback.onRequestSuccess("", null);
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformLog.d(msg);
                callback.onRequestFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Uploads custom avatar data. On code 0 it saves the returned avatar and URL in the local
     * database and gives them to the callback as a map. Non-zero codes go to the short error
     * handler and do not reach the callback. The loader here is the PlatformSdk one, not the
     * handler's.
     */
    public void modifyCustomAvatar(Activity activity, String avatarData, OnUserInfoRequestCallback callback) {
        PlatformSdk.showLoading(activity);
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/modify/avatar/custom";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("avatardata", avatarData);
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            String avatar = mJsonObject.optString("avatar");
                            String avatarUrl = mJsonObject.optString("avatarurl");
                            SqliteUtils.getInstance().updateAvatar(activity, avatar, avatarUrl);
                            Map<String, Object> map = new HashMap<>();
                            map.put("avatar", avatar);
                            map.put("avatarurl", avatarUrl);
                            AccLog.i("设置个人头像成功,回调数据 avatarUrl: " + avatarUrl + ", newAvatar:" + avatar);
                            callback.onRequestSuccess(map, null);
                        } else {
                            // The short handler is used because this request has no page or
                            // handler. A -124 code therefore opens TIP_RE_LOGIN as an activity.
                            resultErrorManager(activity, response, new Bundle());
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                        callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On transport failure only a toast appears; the OnUserInfoRequestCallback hears
                // nothing.
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * Picks a built-in avatar by its id. This works like modifyCustomAvatar but calls the internal
     * endpoint and writes to the database through the application context.
     */
    public void modifySystemAvatar(Activity activity, String avatar, OnUserInfoRequestCallback callback) {
        PlatformSdk.showLoading(activity);
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/modify/avatar/internal";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("avatar", avatar);
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            String avatar = mJsonObject.optString("avatar");
                            String avatarUrl = mJsonObject.optString("avatarurl");
                            SqliteUtils.getInstance().updateAvatar(activity.getApplicationContext(), avatar, avatarUrl);
                            Map<String, Object> map = new HashMap<>();
                            map.put("avatar", avatar);
                            map.put("avatarurl", avatarUrl);
                            AccLog.i("设置系统头像成功,回调数据 avatarUrl: " + avatarUrl + ", newAvatar:" + avatar);
                            callback.onRequestSuccess(map, null);
                        } else {
                            resultErrorManager(activity, response, new Bundle());
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                        callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    AccLog.e("设置系统头像出现异常:"+e.toString());
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * Changes gender through the shared modify-info endpoint. The user record is rebuilt from the
     * reply, with local fallbacks, and the map passed to the callback holds only the gender. Note
     * that this endpoint's reply uses the keys time, cost and balance, not the userinfo names.
     */
    public void modifyUserGender(Activity activity, int gender, OnUserInfoRequestCallback callback) {
        PlatformSdk.showLoading(activity);
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/modify/info";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("gender", gender);
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //重新获取数据数据
                            ChangeDataBean changeDataBean = SqliteUtils.getInstance().getChangeData(activity);
                            // The gender fallback has its own try, so a missing local record
                            // leaves gender at 0 here. The other fallbacks below read the same
                            // record outside that try, so the outer catch handles any failure
                            // there.
                            int mGender = 0;
                            if (mJsonObject.has("gender")) {
                                mGender = mJsonObject.optInt("gender");
                            } else {
                                try {
                                    mGender = (int) changeDataBean.getGender();
                                } catch (Exception e) {
                                    AccLog.e("gender error: " + e.toString());
                                }
                            }

                            String nick = mJsonObject.has("nick") ? mJsonObject.getString("nick") : changeDataBean.getNick();
                            long userInfoTime = mJsonObject.has("time") ? mJsonObject.optLong("time") :changeDataBean.getUserInfoTime();
                            long userInfoCost = mJsonObject.has("cost") ? mJsonObject.optLong("cost") : changeDataBean.getUserInfoCost();
                            // Example: a reply with balance 50 and no nick stores coin 50 with the
                            // local nick. Avatar fields always come from the local record, because
                            // this reply is not read for them.
                            long coin = mJsonObject.has("balance") ? mJsonObject.optLong("balance") : changeDataBean.getCoin();
                            UserInfo userInfo = new UserInfo(mGender, nick, userInfoTime, userInfoCost, coin,changeDataBean.getAvatar(),changeDataBean.getAvatarUrl());
                            SqliteUtils.getInstance().updateUserInfo(activity, userInfo);
                            Map<String, Object> map = new HashMap<>();
                            map.put("gender", mGender);
                            //拉起对应的监听回调 -- 关于本方法成功后回调事件
                            callback.onRequestSuccess(map, null);
                        } else {
                            resultErrorManager(activity, response, new Bundle());
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                        callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    AccLog.e("修改用户信息出现异常: " + e.toString());
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    callback.onRequestFailed(ErrorResult.RESULT_ERROR.getCode(), ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * 获取反馈链接
     *
     * @param activity 上下文
     */
    public void getFeedbackUrl(Activity activity, OnRequestCallback<String> callback) {
        //加载动画
        PlatformSdk.showLoading(activity);
        // Fetches the feedback link and gives the reply's url to the callback. It shows the
        // PlatformSdk loader and hides it in onFinish.
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/feedback/info";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        HttpRequest.getInstance().request(true,true,httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess(mJsonObject.optString("url"), null);
                        } else {
                            resultErrorManager(activity, response, new Bundle());
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                //移除动画
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * 获取随机昵称
     *
     * @param activity         activity
     * @param bundle           Bundle
     * @param callback         回调
     */
    public void getRandomNick(Activity activity, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Fetches a random nickname and returns it with the caller's bundle. It shows no loader,
        // and non-zero codes go to the full error handler with this page and handler.
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/random/nick";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        HttpRequest.getInstance().request(true,true,httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //回调数据
                            callback.onRequestSuccess(mJsonObject.optString("nick"), bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Changes the nickname. The request sends NEW_NICK and USER_INFO_COST. On success it rebuilds
     * the local record from the reply and from the LOCAL_DATA bean the caller put in the bundle,
     * notifies the handler, and then notifies the callback.
     */
    public void modifyUserNick(Activity activity, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnUserInfoRequestCallback callback) {
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/modify/info";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("nick", bundle.getString("NEW_NICK"));
        // Bundle.getInt returns 0 when USER_INFO_COST is missing or holds a value that is not an
        // int, such as the long that parseData writes.
        params.put("cost", bundle.getInt("USER_INFO_COST"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //取出本地数据
                            ChangeDataBean changeDataBean = (ChangeDataBean) bundle.getSerializable("LOCAL_DATA");

                            long gender = mJsonObject.has("gender") ? mJsonObject.optLong("gender") : changeDataBean.getGender();
                            String nick = mJsonObject.has("nick") ? mJsonObject.getString("nick") : changeDataBean.getNick();
                            long userInfoTime = mJsonObject.has("time") ? mJsonObject.optLong("time") :changeDataBean.getUserInfoTime();
                            long userInfoCost = mJsonObject.has("cost") ? mJsonObject.optLong("cost") : changeDataBean.getUserInfoCost();
                            long coin = mJsonObject.has("balance") ? mJsonObject.optLong("balance") : changeDataBean.getCoin();

                            Map<String, Object> map = new HashMap<>();
                            map.put("nick", nick);
                            map.put("time", userInfoTime);
                            map.put("cost", userInfoCost);
                            map.put("coin", coin);
                            UserInfo userInfo = new UserInfo(gender, nick, userInfoTime, userInfoCost, coin,changeDataBean.getAvatar(),changeDataBean.getAvatarUrl());
                            SqliteUtils.getInstance().updateUserInfo(activity, userInfo);

                            //拉起对应的监听回调
                            handler.modifyUserNickSuccess(map);

                            //拉起对应的监听回调 -- 关于本方法成功后回调事件
                            callback.onRequestSuccess(map, bundle);
                        } else {
                            // The full error handler expects an OnRequestCallback, so this adapter
                            // passes only failures on to the OnUserInfoRequestCallback and drops
                            // success calls.
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, new OnRequestCallback() {
                                @Override
                                public void onRequestSuccess(Object requestCode, Bundle bundle) {

                                }

                                @Override
                                public void onRequestFailed(int code, String error) {
                                    callback.onRequestFailed(code, error);
                                }
                            });
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    AccLog.e("修改用户信息出现异常: " + e.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    //获取注销账号链接
    public void getUnregisterUrl(Activity activity, OnRequestCallback<String> callback) {
        // Fetches the account-cancellation link, with the same shape and loader handling as
        // getFeedbackUrl.
        PlatformSdk.showLoading(activity);
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/cancel";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        HttpRequest.getInstance().request(true,true,httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess(mJsonObject.optString("url"), null);
                        } else {
                            resultErrorManager(activity, response, new Bundle());
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param activity          activity
     * @param mobile            mobile
     * @param bundle            bundle
     * @param callback          callback
     */
    public void sendVerifyCode(Activity activity, String mobile, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Sends an SMS code for the flow named by ACCOUNT_PAGE_TAG. REGISTER_COMMON and
        // VERIFY_PHONE add gameid, and UPGRADE_GUEST adds the saved sdktoken. The tag must be
        // present, because equals is called on it.
        AccLog.d("发送验证码->" + bundle.toString());
        String url;
        //选择判断
        Map<String, Object> params = new HashMap<>();
        String accountPageTag = bundle.getString("ACCOUNT_PAGE_TAG");
        if (accountPageTag.equals("REGISTER_COMMON")) {
            //通行证注册时发送验证码
            url = "/sdk/register/user/verifycode";
            params.put("gameid", PlatformSdk.config().gameId());
        } else if (accountPageTag.equals("UPGRADE_GUEST")) {
            //游客账号升级发送验证码
            url = "/sdk/guestupgrade/verifycode";
            params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        } else if (accountPageTag.equals("VERIFY_PHONE")) {
            //找回密码发送验证码
            url = "/sdk/mobile/findpwd/verifycode";
            params.put("gameid", PlatformSdk.config().gameId());
        } else {
            // Any other tag leaves the path empty, so the request goes to the base URL with only
            // mobilenum.
            url = "";
        }
        AccUtils.showLoading(handler, "");
        //拼接url地址
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + url;
        //请求头设置
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobilenum");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        //请求体数据
        params.put("mobilenum", AESUtils.encode(mobile));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 发送注册或升级通行证验证验证码
     *
     * @param activity          activity
     * @param mobile            手机号
     * @param password          密码
     * @param verifyCode        验证码
     * @param bundle            绑定数据
     * @param callback          回调
     */
    public void verificationCode(Activity activity, String mobile, String password, String verifyCode, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Checks the SMS code for registration or guest upgrade, chosen by ACCOUNT_PAGE_TAG. On
        // success it stores MOBILE, PASSWORD and the returned AUTH_CODE in the bundle;
        // registerAuthVerify reads MOBILE and AUTH_CODE.
        AccLog.d("注册或升级通行证 验证 验证码->" + bundle.toString());
        String url;
        //选择判断
        Map<String, Object> params = new HashMap<>();
        String accountPageTag = bundle.getString("ACCOUNT_PAGE_TAG");
        if (accountPageTag.equals("REGISTER_COMMON")) {
            //通行证注册时验证注册验证码
            url = "/sdk/register/user/verify";
            params.put("gameid", PlatformSdk.config().gameId());
        } else if (accountPageTag.equals("UPGRADE_GUEST")) {
            //游客账号升级时验证游客账号升级验证码
            url = "/sdk/guestupgrade/verify";
            params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        } else {
            url = "";
        }
        AccUtils.showLoading(handler, "");
        //拼接url地址
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + url;
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobilenum", "password");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        //请求体数据
        params.put("mobilenum", mobile);
        params.put("password", password);
        params.put("verifycode", verifyCode);
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            // The mobile value stored here is later passed through AESUtils.decode
                            // by registerAuthVerify to build LOGIN_ACCOUNT.
                            bundle.putString("MOBILE", mobile);
                            bundle.putString("PASSWORD", password);
                            bundle.putString("AUTH_CODE", mJsonObject.optString("authcode"));
                            callback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 注册/升级通行证 + 实名认证
     *
     * @param activity          activity
     * @param requestFragment   current 弹窗容器对应的Fragment
     * @param name              名字
     * @param id                id
     * @param bundle            绑定数据
     * @param handler          实名结果处理类
     * @param onLoginRequestCallback 登录回调
     */
    public void registerAuthVerify(Activity activity, DialogFragment requestFragment, String name, String id, Bundle bundle, FragmentHandleAble handler, OnRequestCallback<LoginBean> onLoginRequestCallback) {
        // Submits real-name data for registration or guest upgrade, chosen by ACCOUNT_PAGE_TAG,
        // together with the MOBILE and AUTH_CODE from verificationCode. On success it logs in
        // straight away through LoginCommon.commonLogin with the decoded mobile as account and the
        // PASSWORD left in the bundle.
        AccLog.d("通行证升级注册触发实名->" + bundle.toString());
        String url;
        Map<String, Object> params = new HashMap<>();
        //选择判断
        String accountPageTag = bundle.getString("ACCOUNT_PAGE_TAG");
        // As in the other tag switches, registration sends gameid and guest upgrade sends the
        // saved sdktoken. An unknown tag leaves the path empty.
        if (accountPageTag.equals("REGISTER_COMMON")) {
            //通行证注册时提交实名
            params.put("gameid", PlatformSdk.config().gameId());
            url = "/sdk/register/user/commit";
        } else if (accountPageTag.equals("UPGRADE_GUEST")) {
            //游客账号升级时提交实名
            params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
            url = "/sdk/guestupgrade/commit";
        } else {
            url = "";
        }
        AccUtils.showLoading(handler, "");
        //拼接url地址
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + url;
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobilenum", "id", "name", "deviceid");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        //请求体数据
        params.put("mobilenum", bundle.getString("MOBILE", ""));
        params.put("authcode", bundle.getString("AUTH_CODE", ""));
        params.put("id", id);
        params.put("name", name);
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("bizid", PlatformSdk.config().bizId());
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //自行登录,传递用户手机号
                            String mobileNum = bundle.getString("MOBILE", "");
                            String account = AESUtils.decode(mobileNum);
                            bundle.putString("LOGIN_ACCOUNT",account);
                            //走自行登录业务
                            bundle.putString("LOGIN_PAGE","COMMON_LOGIN");
                            //更新登录类型参数供逻辑判断
                            AccConfig.nowLoginType = 1;
                            LoginCommon.getInstance().commonLogin(activity, bundle, requestFragment, handler, onLoginRequestCallback);
                        } else {
                            //服务器错误回调数据
                            resultErrorManager(activity, response, bundle, requestFragment, handler, onLoginRequestCallback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 实名认证
     *
     * @param activity         activity
     * @param name             名字
     * @param id               身份证号
     * @param bundle           数据
     * @param dialogFragment   请求所在页面
     * @param handler          处理监听事件类
     * @param callback         实名结果回调
     */
    public void authVerify(Activity activity, String name, String id, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<RealNameInfo> callback) {
        // Submits name and id for real-name verification. The token comes from the bundle's
        // SDK_TOKEN, not from preferences. On the redirect from createLoginResult, that key was
        // just filled by parseData, and the success handler has not yet written the preferences
        // token.
        AccLog.d("实名认证请求->" + bundle.keySet());
        AccUtils.showLoading(handler, "");
        String httpUrl = HttpRequest.getInstance().getBaseUrl() + "/sdk/realname/auth";
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("name", "id");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(httpUrl)
                .setHeaders(headers)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", bundle.getString("SDK_TOKEN", ""));
        params.put("name", name);
        params.put("id", id);
        params.put("bizid", PlatformSdk.config().bizId());
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            //防沉迷信息
                            long antiStatus = 0;
                            long interval = 0;
                            long leftTime = 0;
                            String antiDesc = "";
                            if (mJsonObject.has("antiindulgenceinfo")) {
                                JSONObject mAntiObject = new JSONObject(mJsonObject.optString("antiindulgenceinfo"));
                                if (mAntiObject.length() > 0) {
                                    antiStatus = mAntiObject.optInt("status");
                                    interval = mAntiObject.optInt("interval");
                                    leftTime = mAntiObject.optInt("lefttime");
                                    antiDesc = mAntiObject.optString("desc");
                                }
                            }
                            // The verification fields are read from the top level of the reply,
                            // not from a nested realnameinfo object as in parseData.
                            RealNameInfo realNameInfo = new RealNameInfo(mJsonObject.optString("id"),
                                    mJsonObject.optString("name"),
                                    mJsonObject.optString("freshtime"),
                                    mJsonObject.optInt("status"),
                                    mJsonObject.optString("desc"),
                                    mJsonObject.optInt("times"),
                                    mJsonObject.optBoolean("adult"),
                                    antiStatus, interval, leftTime, antiDesc);
                            callback.onRequestSuccess(realNameInfo, bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 换绑或绑定新手机号 获取验证码
     *
     * @param activity         activity
     * @param bundle           bundle 数据
     * @param callback         服务器回调
     */
    public void changeMobileSendVerifyCode(Activity activity, String phone, Bundle bundle, DialogFragment dialogFragment, FragmentHandleAble handler, OnRequestCallback<String> callback) {
        // Requests an SMS code for binding a new mobile. The phone is AES-encoded before sending,
        // and the request uses the SAFETY_TOKEN that safetyVerificationCode wrote into the bundle.
        AccLog.d("换绑或绑定新手机号-获取验证码->" + bundle.toString());
        AccUtils.showLoading(handler, "");
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/mobile/bind/verifycode";
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("mobile");
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .setHeaders(headers)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("mobile", AESUtils.encode(phone));
        params.put("safetytoken", bundle.getString("SAFETY_TOKEN"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            callback.onRequestSuccess("", bundle);
                        } else {
                            resultErrorManager(activity, response, bundle, dialogFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });

    }

    /**
     * 换绑或绑定新手机号
     *
     * @param activity         activity
     * @param bundle           bundle 数据
     * @param callback         服务器回调
     */
    public void changeMobileVerificationCode(FragmentActivity activity, String phone, String verifyCode, Bundle bundle, DialogFragment activityRequestFragment, FragmentHandleAble handler, OnRequestCallback callback) {
        // Binds the new mobile with the SMS code. When SAFETY_ACTION is 1 the callback gets the
        // bound mobile from the reply. Any other value, including the 0 a missing key gives,
        // closes ACCOUNT_SAFETY and logs in again with the new phone and the stored password.
        AccLog.d("换绑或绑定新手机号-->" + bundle.toString());
        AccUtils.showLoading(handler, "");
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/account/mobile/bind";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("verifycode", verifyCode);
        params.put("safetytoken", bundle.getString("SAFETY_TOKEN"));
        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            if (1 == bundle.getInt("SAFETY_ACTION")) {
                                callback.onRequestSuccess(mJsonObject.optString("mobile"), bundle);
                            } else {
                                //获取密码
                                AccountSafetyInfo accountSafetyInfo = SqliteUtils.getInstance().getAccSafetyInfo(activity);
                                // The password stays "" when the local database has no safety
                                // record, and the re-login still goes ahead with it.
                                String mPassword = "";
                                if (accountSafetyInfo != null) {
                                    mPassword = accountSafetyInfo.getPassword();
                                }
                                //关闭安全中心
                                AccUtils.closeFragment(activity, "ACCOUNT_SAFETY");

                                //走普通登录流程
                                bundle.putString("LOGIN_ACCOUNT", phone);
                                bundle.putString("PASSWORD", mPassword);
                                //普通登录标记
                                bundle.putString("LOGIN_PAGE", "COMMON_LOGIN");
                                //更新通行证登录类型
                                AccConfig.nowLoginType = 1;
                                //走新的登录流程
                                LoginCommon.getInstance().commonLogin(activity, bundle, activityRequestFragment, handler, callback);
                            }
                        } else {
                            //服务器错误回调数据
                            resultErrorManager(activity, response, bundle, activityRequestFragment, handler, callback);
                        }
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                    }
                } catch (Exception e) {
                    PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                PlatformUtils.showToast(activity, msg);
            }

            @Override
            public void onFinish() {
                AccUtils.dismissLoading(handler);
            }
        });
    }

    /**
     * 防沉迷信息定时请求
     */
    public void getAntiAddictionInfo() {
        //获取游戏 Activity
        Activity gameActivity = PlatformSdk.getGameActivity();
        // Polls anti-addiction state for the current game activity. Status 0 cancels the timer,
        // time left refreshes the timer with the new interval, and no time left opens the TIP
        // activity with NO_GAME_TIME. Non-zero codes are ignored and failures are only logged.
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/antiindulgence/info";
        HttpOption httpOption = new HttpOption.Builder()
                .setUrl(url)
                .build();
        Map<String, Object> params = new HashMap<>();
        // The token is read through the game activity, because this poll has no page or activity
        // of its own.
        params.put("sdktoken", AccSharedUtils.getSdkToken(gameActivity));
        HttpRequest.getInstance().request(true,true,httpOption, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                //处理逻辑
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (mJsonObject.length() > 0) {
                        if (mJsonObject.getInt("code") == 0) {
                            int status = mJsonObject.optInt("status");
                            if (status == 0) {
                                //防沉迷 关闭
                                //取消定时器
                                AuthTimer.getInstance().cancelTimer();
                            } else {
                                //防沉迷 开启
                                //取出剩余时间(判断玩家可玩时间)
                                int leftTime = mJsonObject.optInt("lefttime");
                                // Example: status 1 with lefttime 600 refreshes the timer, and
                                // status 1 with lefttime 0 opens the TIP activity.
                                if (leftTime > 0) {
                                    //有可玩时间, 刷新防沉迷定时器
                                    int interval = mJsonObject.optInt("interval");
                                    //重置定时器信息
                                    AuthTimer.getInstance().refreshTime(interval, leftTime);
                                } else {
                                    //没有可玩时间
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("ERROR_CODE", ErrorResult.NO_GAME_TIME.getCode());
                                    bundle.putString("ERROR_MSG", ErrorResult.NO_GAME_TIME.getMessage());
                                    //弹出无可玩时间提示
                                    AccUtils.startAccountActivity(gameActivity, "TIP", bundle);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AccLog.e("定时请求防沉迷信息解析异常 : " + e.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                AccLog.e("定时请求防沉迷失败 : " + msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
