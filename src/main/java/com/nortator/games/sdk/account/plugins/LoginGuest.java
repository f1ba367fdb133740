/*
 * Forwards guest-login requests to a separately packaged guest component by reflection, through a
 * lazily created singleton. guestLogin loads a fixed network class by name, while login uses the
 * class AccountPluginsUtils supplies; both log failures instead of throwing.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.utils.AccLog;

import java.lang.reflect.Method;

/**
 * <p>
 * 登录模块游客组件管理类
 */
public class LoginGuest {

    public static LoginGuest getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static LoginGuest INSTANCE = new LoginGuest();
    }

    /**
     * Passes only during the holder's own initialization, when getInstance() still reads null; any
     * later construction throws.
     */
    private LoginGuest() {
        if (getInstance() != null) {
            throw new RuntimeException(
                    "禁止使用反射来创建 LoginGuest 对象!");
        }
    }

    /**
     * 游客登录请求
     */
    public void guestLogin(Activity activity, final DialogFragment mPopupWindowDialogFragment, Bundle data,
                           final FragmentHandleAble mFragmentHandleAble, final OnRequestCallback mOnRequestCallback) {
        try {
            // Resolved by fully qualified name on every call; if the guest component is not
            // packaged, the ClassNotFoundException goes to the catch below.
            Class mClass = Class.forName("com.nortator.games.sdk.guestlogin.network.GuestNetwork");
            if (mClass != null) {
                Method method = mClass.getDeclaredMethod("guestLogin", Activity.class, DialogFragment.class, Bundle.class, FragmentHandleAble.class, OnRequestCallback.class);
                // There is no setAccessible here, so the call succeeds only if guestLogin is
                // accessible from this class, and the string receiver is ignored only if the
                // method is static.
                method.invoke("guestLogin", activity, mPopupWindowDialogFragment, data, mFragmentHandleAble, mOnRequestCallback);
            } else {
                AccLog.e("游客组件-游客登录请求,网络请求类获取为空");
            }
        } catch (Exception e) {
            AccLog.e("游客组件-发起游戏登录请求异常: " + e.toString());
        }
    }

    /**
     * 游客登录界面发起游客登录
     */
    public void login(FragmentActivity activity, Bundle data, FragmentHandleAble fragmentHandleAble) {
        // Fetched on each call rather than cached in a field, and unlike guestLogin the activity
        // is null-checked first.
        Class<?> mClass = AccountPluginsUtils.getGuest();
        if (mClass != null && activity != null) {
            try {
                Method method = mClass.getDeclaredMethod("login", FragmentActivity.class, Bundle.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("login", activity, data, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("游客组件-login()->异常:" + e.toString());
            }
        }
    }
}
