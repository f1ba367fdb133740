/*
 * Routes login-screen requests to a separately packaged account component whose class
 * AccountPluginsUtils supplies once, when this class is initialized. Each public method looks up a
 * declared method of the same name with an exact parameter list and invokes it by reflection,
 * passing every argument through unchanged. When the component class or the activity is null a
 * call does nothing, and any reflective or component failure is logged, never thrown.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;

import java.lang.reflect.Method;

/**
 * <p>
 * 登录模块通行证组件管理类
 */
public class LoginCommon {

    /**
     * Shared by all four methods; if it resolves to null, the component is treated as absent for
     * the life of the class.
     */
    private static final Class<?> login;

    static {
        login = AccountPluginsUtils.getCommon();
    }

    /**
     * The instance is created the first time SingleHolder is touched, and JVM class initialization
     * makes that happen once even across threads.
     */
    public static LoginCommon getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static LoginCommon INSTANCE = new LoginCommon();
    }

    /**
     * While SingleHolder is still initializing, getInstance() reads null, so this first
     * construction passes; any later construction, for example through reflection, sees the
     * instance and throws.
     */
    private LoginCommon() {
        if (getInstance() != null) {
            throw new RuntimeException(
                    "禁止使用反射来创建 LoginCommon 对象!");
        }
    }

    public void commonLogin(Activity activity, Bundle data, DialogFragment currentDF, FragmentHandleAble fragmentHandleAble,
                            OnRequestCallback<LoginBean> onRequestCallback) {
        if (login != null && activity != null) {
            try {
                // Parameter types must match the component's declaration exactly, otherwise
                // NoSuchMethodException is raised and only logged.
                Method method = login.getDeclaredMethod("commonLogin", Activity.class, Bundle.class, DialogFragment.class, FragmentHandleAble.class, OnRequestCallback.class);
                method.setAccessible(true);
                // Method.invoke ignores its receiver argument only for static methods, so this
                // relies on commonLogin being static in the component; exceptions it throws come
                // back wrapped in InvocationTargetException.
                method.invoke("commonLogin", activity, data, currentDF, fragmentHandleAble, onRequestCallback);
            } catch (Exception e) {
                // This method never calls onRequestCallback itself, so when a failure happens here
                // the caller learns of it only through the log.
                AccLog.e("通行证组件-commonLogin()->异常:" + e.toString());
            }
        }
    }

    public void login(FragmentActivity activity, LoadingDialogFragment loadingDialogFragment, Bundle data, FragmentHandleAble fragmentHandleAble) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("login", FragmentActivity.class, LoadingDialogFragment.class, Bundle.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("login", activity, loadingDialogFragment, data, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("通行证组件-login()->异常:" + e.toString());
            }
        }
    }

    public void reLogin(FragmentActivity activity, DialogFragment currentDialogFragment, FragmentHandleAble fragmentHandleAble, String tag, String userName) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("reLogin", FragmentActivity.class, DialogFragment.class, FragmentHandleAble.class, String.class, String.class);
                method.setAccessible(true);
                method.invoke("reLogin", activity, currentDialogFragment, fragmentHandleAble, tag, userName);
            } catch (Exception e) {
                AccLog.e("通行证组件-reLogin()->异常:" + e.toString());
            }
        }
    }

    public void switchDialog(FragmentActivity activity, String tag, Bundle data, FragmentHandleAble fragmentHandleAble) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("switchDialog", FragmentActivity.class, String.class, Bundle.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("switchDialog", activity, tag, data, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("通行证组件-switchDialog()->异常:" + e.toString());
            }
        }
    }
}
