/*
 * Static helpers for the account pages. Navigation starts with startAccountActivity, which
 * launches the transparent host with a page name. addBeginTransaction adds dialog pages, and
 * closeDialog and closeAllFragment close them, finishing the host once no page remains. Login
 * results reach the game through loginCallback on the shared Account callback, and successful
 * logins are saved through insertDao. The remaining helpers validate input, mask account data for
 * display and build the agreement text with clickable spans. A main-thread handler defers
 * dismissals and host checks to a later turn of the UI loop.
 */
package com.nortator.games.sdk.account.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.SafetyPerCheckInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.PushCore;
import com.nortator.games.sdk.account.storage.AccSdkDao;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.core.base.WebViewActivityLand;
import com.nortator.games.sdk.core.base.WebViewActivityPort;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.LinkLineClickSpan;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 账号模块工具类：页面启动与切换、加载框、登录回调、数据库写入、输入校验与脱敏
 */
public class AccUtils {

    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread, where
     * fragments and activities may be touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 打开账号页面宿主 Activity，LOGIN_PAGE 指定要加载的页面
     */
    public static void startAccountActivity(Activity activity, String page, Bundle bundle) {
        if (activity == null) {
            AccLog.e("打开账号页面失败,Activity为空,page=" + page);
            return;
        }
        // A supplied bundle is changed in place: the page name is added to the caller's own
        // object.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("LOGIN_PAGE", page);
        Intent intent = new Intent(activity, DLAccountActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void startPortWebView(Activity activity, String url) {
        startWebView(activity, url, WebViewActivityPort.class);
    }

    public static void startLandWebView(Activity activity, String url) {
        startWebView(activity, url, WebViewActivityLand.class);
    }

    private static void startWebView(Activity activity, String url, Class<?> webClass) {
        // A missing activity or an empty URL is only logged; nothing is started.
        if (activity == null || TextUtils.isEmpty(url)) {
            AccLog.e("打开网页失败,url=" + url);
            return;
        }
        Intent intent = new Intent(activity, webClass);
        intent.putExtra("CORE_WEBVIEW_UEL", url);
        activity.startActivity(intent);
        PlatformUtils.startAnim(activity);
    }

    /**
     * 添加页面；同一 tag 的旧页面先移除，已显示的同一页面不再添加
     */
    public static void addBeginTransaction(FragmentActivity activity, Fragment fragment, String tag, Bundle bundle) {
        // Returns quietly when the host is finishing or the fragment is already added, so passing
        // the same instance twice shows it once.
        if (activity == null || fragment == null || activity.isFinishing() || fragment.isAdded()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The old page under the same tag is removed in the same transaction as the add, so this
        // call leaves a single page under that tag.
        Fragment old = manager.findFragmentByTag(tag);
        if (old != null) {
            transaction.remove(old);
        }
        // Arguments cannot be set once the fragment's state is saved; in that case the fragment
        // keeps its earlier arguments and the bundle is dropped.
        if (!fragment.isStateSaved()) {
            fragment.setArguments(bundle);
        }
        // Added without a container, so the fragment gets no place in the activity layout; dialog
        // pages show in their own window.
        transaction.add(fragment, tag);
        // Allowing state loss lets this run after onSaveInstanceState without throwing, but the
        // change is not restored if the host is recreated.
        transaction.commitAllowingStateLoss();
    }

    public static void closeFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only dialog pages are closed; a missing tag or a non-dialog fragment is left as it is.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 关闭全部账号页面并结束宿主 Activity（游戏 Activity 不会被结束）
     */
    public static void closeAllFragment(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!manager.isDestroyed()) {
            // Iterates over a snapshot because dismissals change the manager's fragment list;
            // non-dialog fragments stay in place.
            for (Fragment fragment : new ArrayList<>(manager.getFragments())) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
        if (activity instanceof DLAccountActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭当前弹窗，宿主里不再有其它页面时结束宿主
     */
    public static void closeDialog(final DialogFragment fragment, Bundle bundle) {
        AccLog.d("closeDialog:" + fragment + ",bundle:" + bundle);
        final FragmentActivity activity = fragment.getActivity();
        fragment.dismissAllowingStateLoss();
        // The host check runs on a later main-thread turn, and the dismissed fragment is taken out
        // of the snapshot in case it is still listed. For example, a host holding only this dialog
        // gives an empty list and finishes, while a host with a second page stays open.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof DLAccountActivity && !activity.isFinishing()) {
                    List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
                    fragments.remove(fragment);
                    if (fragments.isEmpty()) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 稍后关闭弹窗，让下一个页面先显示出来
     */
    public static void delayedDismiss(final DialogFragment fragment) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked first so a dialog already closed during the 300 ms wait is
                // not dismissed again.
                if (fragment.isAdded()) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }, 300);
    }

    public static void showLoading(FragmentHandleAble handler, String msg) {
        if (handler != null) {
            handler.showLoading(msg);
        }
    }

    public static void dismissLoading(FragmentHandleAble handler) {
        if (handler != null) {
            handler.dismissLoading();
        }
    }

    /**
     * 标题栏：返回关闭当前页，关闭按钮关闭全部页面
     */
    public static void setTitleClick(DialogFragment fragment, View view, FragmentActivity activity) {
        // The keyboard is hidden before either action. Title ids are looked up by resource name,
        // and a click on any other view only hides the keyboard.
        PlatformUtils.closeInputMethod(fragment.getDialog());
        if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_back")) {
            fragment.dismissAllowingStateLoss();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            closeAllFragment(activity);
        }
    }

    public static void switchCommonLogin(FragmentHandleAble handler, Bundle bundle) {
        handler.switchDialog("COMMON_LOGIN", bundle);
    }

    public static void switchWebcastLogin(FragmentHandleAble handler, Bundle bundle) {
        handler.switchDialog("WEBCAST_LOGIN", bundle);
    }

    /**
     * 重新登录：关闭提示页后按上次登录方式登录
     */
    public static void reLogin(FragmentActivity activity, DialogFragment fragment, FragmentHandleAble handler) {
        // All pages close first; then the login module logs in again with the stored game
        // callback, so the result reaches the same caller as the first login.
        closeAllFragment(activity);
        DLLogin.sharedInstance().reLogin(Account.loginCallback);
    }

    /**
     * 没有页面的登录（自动登录、重新登录、渠道游客登录），失败需回调给调用方
     */
    public static boolean isNoPage(String page) {
        // Null or empty counts as no page. AUTO_LOGIN and RE_LOGIN match as suffixes, so any page
        // name ending in them qualifies, while CHANNEL_GUEST_LOGIN must match exactly.
        return TextUtils.isEmpty(page) || page.endsWith("AUTO_LOGIN") || page.endsWith("RE_LOGIN") || "CHANNEL_GUEST_LOGIN".equals(page);
    }

    public static void loginCallback(int resultCode, String verifyToken, int code, String message) {
        // With no registered callback the result is dropped silently; the login type is whatever
        // the global value holds at call time.
        if (Account.loginCallback != null) {
            Account.loginCallback.onResult(new LoginResultInfo(resultCode, AccConfig.nowLoginType, verifyToken, code, message));
        }
    }

    public static void loginFail() {
        // Fixed failure shape: result code 1, an empty verify token and code 1.
        loginCallback(1, "", 1, "登录失败");
    }

    /**
     * 登录成功后把登录数据写入数据库
     */
    public static void insertDao(Context context, Bundle bundle) {
        // Each field is read by key from the login bundle; an absent long key reads as 0 and an
        // absent string key as null, following Bundle's defaults.
        LoginBean bean = new LoginBean(bundle.getString("LOGIN_ACCOUNT"), bundle.getString("PASSWORD"), bundle.getString("SDK_TOKEN"),
                bundle.getString("USER_ID"), bundle.getLong("ID_TYPE"), bundle.getString("REF_ID"), bundle.getLong("GENDER"), bundle.getString("NICK"),
                bundle.getString("AVATAR"), bundle.getString("AVATAR_URL"), bundle.getLong("COIN"), bundle.getString("CREATE_TIME"),
                bundle.getLong("USER_INFO_TIME"), bundle.getLong("USER_INFO_COST"), bundle.getString("MOBILE_NUMBER"), bundle.getLong("MOBILE_TIME"),
                bundle.getLong("REAL_NAME_LEVEL"), bundle.getString("ID_NUMBER"), bundle.getString("NAME"), bundle.getString("FRESH_TIME"),
                bundle.getLong("STATUS"), bundle.getString("DESC_MESSAGE"), bundle.getLong("TIMES"), bundle.getString("ADULT"),
                bundle.getLong("USER_INFO_PUNISH_STATUS"), bundle.getLong("ANTI_ADDICTION_STATUS"), bundle.getLong("ANTI_ADDICTION_INTERVAL"),
                bundle.getLong("ANTI_ADDICTION_LEFT_TIME"), bundle.getString("ANTI_ADDICTION_DESC"));
        SqliteUtils.getInstance().login(context, bean, bundle);
    }

    public static void uploadPushToken(Activity activity, String token) {
        PushCore.getInstance().uploadPushToken(activity, token);
    }

    /**
     * 旧版本明文保存的通行证密码加密一次（直播授权码不加密）
     */
    public static void encryptHistoryData(Context context) {
        // The preference flag makes this a one-time pass, and the flag is set only after the loop
        // completes.
        if (AccSharedUtils.getEncryptHistoryData(context)) {
            return;
        }
        AccSdkDao dao = new AccSdkDao();
        for (LoginBean bean : SqliteUtils.getInstance().getAllData(context)) {
            // Skips empty passwords and any value also stored as a webcast auth code, so those
            // rows keep their text.
            if (!TextUtils.isEmpty(bean.getPassword()) && !dao.containWebcast(bean.getPassword())) {
                // changePassword updates by user id, so every row of that user receives the
                // encrypted value.
                dao.changePassword(bean.getUserId(), AESUtils.encode(bean.getPassword()));
            }
        }
        AccSharedUtils.setEncryptHistoryData(context);
    }

    public static String getTime() {
        // Formats the current moment in the device's default time zone, on a 24-hour clock, to the
        // second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 账号安全操作前的安全校验：需要验证手机时进入验证页，否则直接进入对应页面
     * status：1 绑定手机 2 换绑手机 5 修改密码 6 设置用户名
     */
    public static void safetyPerCheck(final int status, Activity activity, Bundle arguments, DialogFragment fragment, final FragmentHandleAble handler) {
        // The loading box is shown before the request is sent.
        showLoading(handler, "");
        AccountNetwork.getInstance().safetyPerCheck(activity, status, arguments == null ? new Bundle() : arguments, fragment, handler, new OnRequestCallback<SafetyPerCheckInfo>() {
            @Override
            public void onRequestSuccess(SafetyPerCheckInfo info, Bundle bundle) {
                // The requested action and both tokens are added to the response bundle, which
                // becomes the next page's arguments.
                bundle.putInt("SAFETY_ACTION", status);
                bundle.putString("SAFETY_TOKEN", info.getSafetyToken());
                bundle.putString("SAFETY_VERIFY_TOKEN", info.getVerifyToken());
                // Any nonzero safety type sends the user to verification first, carrying
                // SAFETY_ACTION. With type 0 the status picks the page directly, and a status
                // other than 1, 2, 5 or 6 switches nothing.
                if (info.getSafetyType() != 0) {
                    handler.switchDialog("SAFETY_VERIFY", bundle);
                } else if (status == 1) {
                    handler.switchDialog("BIND_MOBILE", bundle);
                } else if (status == 2) {
                    handler.switchDialog("CHANGE_BIND_MOBILE", bundle);
                } else if (status == 5) {
                    handler.switchDialog("CHANGE_PWD", bundle);
                } else if (status == 6) {
                    handler.switchDialog("SET_ACCOUNT", bundle);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
            }
        });
    }

    /**
     * 按钮左侧图标，size 为图标边长（dp）
     */
    public static void setLeftIcon(Resources resources, Button button, int size, String name) {
        if (button == null) {
            return;
        }
        // Looks in mipmap resources first, then in drawables; 0 from both means the name was not
        // found and the button is left unchanged.
        int id = ResourcesUtil.getMipmap(name);
        if (id == 0) {
            id = ResourcesUtil.getDrawable(name);
        }
        if (id == 0) {
            return;
        }
        Drawable drawable = resources.getDrawable(id);
        // Bounds must be set because setCompoundDrawables draws at the bounds it is given. size is
        // in dp, so 20 gives a 20 dp square converted to this device's pixels.
        int px = PlatformUtils.dip2px(button.getContext(), size);
        drawable.setBounds(0, 0, px, px);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 协议文案中成对的书名号依次链接到：服务协议、隐私保护指引、(第三对不设链接)、未成年人隐私保护指引
     */
    public static SpannableString getClickableSpan(final Activity activity, String text, boolean showLine) {
        // Records the index of every opening or closing mark in order, without checking which
        // kind, so marks pair up purely by position.
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == 0x300A || text.charAt(i) == 0x300B) {
                marks.add(i);
            }
        }
        SpannableString spannableString = new SpannableString(text);
        // Pair k spans marks 2k and 2k+1. The loop stops after four pairs or when no closing mark
        // remains. With six marks, pairs 0 and 1 are linked, pair 2 is skipped, and pair 3 would
        // need a mark at index 7, so the loop ends. An unpaired last mark is ignored.
        for (int pair = 0; pair < 4 && pair * 2 + 1 < marks.size(); pair++) {
            if (pair == 2) {
                continue;
            }
            final int linkIndex = pair;
            LinkLineClickSpan span = new LinkLineClickSpan(showLine) {
                @Override
                public void onClick(View widget) {
                    // Ignores rapid repeat taps so one click opens one page.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Pair 0 opens the agreement and pair 1 the guide; the only other index that
                    // reaches here, 3, opens the children's guide.
                    if (linkIndex == 0) {
                        PlatformSdk.launcher().showPrivacyAgreement(activity);
                    } else if (linkIndex == 1) {
                        PlatformSdk.launcher().showPrivacyGuide(activity);
                    } else {
                        PlatformSdk.launcher().showPrivacyGuideChildren(activity);
                    }
                }
            };
            int start = marks.get(pair * 2);
            // The end is one past the closing mark, so both marks are part of the link: marks at 1
            // and 3 give the span 1 to 4.
            int end = marks.get(pair * 2 + 1) + 1;
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AC67A")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 显示/隐藏密码的勾选框与文字之间留出间距
     */
    public static void setCheckBoxPadding(Context context, CheckBox checkBox) {
        // Left padding only, 5 dp converted to pixels for this device.
        checkBox.setPadding(PlatformUtils.dip2px(context, 5), 0, 0, 0);
    }

    public static void showOrHidePassword(CheckBox checkBox, final EditText password) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back after the last character once the display mode changes.
                password.setSelection(password.getText().length());
            }
        });
    }

    /**
     * 手机号脱敏：138****5678
     */
    public static String maskPhone(String phone) {
        // Fewer than 7 characters come back unchanged. At exactly 7 the result is longer than the
        // input: 1234567 becomes 123****4567, because the four stars are added rather than
        // replacing digits.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 用户名脱敏：保留首尾各两位
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account) || account.length() <= 4) {
            return account;
        }
        // Keeps two characters at each end and puts a star for each one between: abcdef becomes
        // ab**ef and abcde becomes ab*de.
        StringBuilder builder = new StringBuilder(account.substring(0, 2));
        for (int i = 2; i < account.length() - 2; i++) {
            builder.append('*');
        }
        return builder.append(account.substring(account.length() - 2)).toString();
    }

    /**
     * 是否为自定义用户名（字母开头，只含字母和数字，且两者都有）
     */
    public static boolean isCustomAccount(String refId) {
        // Character.isLetter accepts any Unicode letter, but isAlphanumeric then limits the whole
        // string to ASCII. a1 passes, 1a fails on its first character, and ab fails for lacking a
        // digit.
        return !TextUtils.isEmpty(refId) && Character.isLetter(refId.charAt(0)) && checkCustomAccount(refId) && isAlphanumeric(refId);
    }

    /**
     * 同时包含字母和数字
     */
    public static boolean checkCustomAccount(String account) {
        // matches must cover the whole string, hence the leading and trailing .*; a null argument
        // throws.
        return account.matches(".*[a-zA-Z].*") && account.matches(".*[0-9].*");
    }

    /**
     * 只包含字母和数字
     */
    public static boolean isAlphanumeric(String account) {
        // The + makes an empty string fail.
        return account.matches("^[a-zA-Z0-9]+$");
    }

    /**
     * 18 位身份证号校验：前 17 位数字，出生日期合法，末位校验码正确
     */
    public static boolean checkIdNumber(String idNumber) {
        // Only an uppercase X is accepted in the last place; a lowercase x fails here.
        if (idNumber == null || !idNumber.matches("^\\d{17}[0-9X]$")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Strict parsing rejects impossible dates such as month 13 or day 32 instead of
            // rolling them over; characters 6 to 13 hold the birth date.
            format.setLenient(false);
            Date birthday = format.parse(idNumber.substring(6, 14));
            // A birth date later than the current moment fails.
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        // The weighted sum of the first 17 digits, taken modulo 11, indexes the check string:
        // remainder 0 expects 1, remainder 2 expects X, and remainder 10 expects 2.
        return "10X98765432".charAt(sum % 11) == idNumber.charAt(17);
    }
}
