/*
 * Forwards login and dialog-switch requests to a separately packaged component whose class
 * AccountPluginsUtils supplies once at class initialization. It invokes same-named methods by
 * reflection through a lazily created singleton. Each call is skipped when that class or the
 * activity is null, and failures are logged.
 */
package com.nortator.games.sdk.account.plugins;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.ui.fragment.LoadingDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;

import java.lang.reflect.Method;

/**
 * <p>
 * 登录模块直播组件管理类
 */
public class LoginWebcast {

    /**
     * A null value leaves both methods as no-ops for the life of the class.
     */
    private static final Class<?> login;

    static {
        login = AccountPluginsUtils.getWebcast();
    }

    /**
     * No constructor is declared, so the holder creates the instance with the implicit default
     * constructor.
     */
    public static LoginWebcast getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static LoginWebcast INSTANCE = new LoginWebcast();
    }

    public void login(FragmentActivity activity, LoadingDialogFragment loadingDialogFragment, Bundle data, FragmentHandleAble fragmentHandleAble) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("login", FragmentActivity.class, LoadingDialogFragment.class, Bundle.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("login", activity, loadingDialogFragment, data, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("授权码组件-login()->异常:" + e);
            }
        }
    }

    public void switchDialog(FragmentActivity activity, String tag, Bundle data, FragmentHandleAble fragmentHandleAble) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("switchDialog", FragmentActivity.class, String.class, Bundle.class, FragmentHandleAble.class);
                method.setAccessible(true);
                // tag is passed through unchecked, and the component interprets it.
                method.invoke("switchDialog", activity, tag, data, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("授权码-switchDialog()->异常:" + e);
            }
        }
    }
}
