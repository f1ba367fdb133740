/*
 * Drives a separately packaged WeChat login component by reflection through static methods, with
 * no instance state. The component class comes from PluginUtils once at class initialization.
 * init, login and syncData call into it, while loginSuccessManager loads a network class by name.
 * login and syncData reach the same component method and differ only in the value they store in
 * ConfigImpl.loginPlatform and in whether a FragmentHandleAble is passed.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.plugins.PluginUtils;

import java.lang.reflect.Method;

/**
 * WeChat登录组件第三方登录模块方法调用管理类
 */
public class LoginWeChat {

    /**
     * If PluginUtils yields null, init, login and syncData do nothing; loginSuccessManager does
     * not depend on it.
     */
    private static final Class<?> login;

    static {
        login = PluginUtils.getWeChatLogin();
    }

    /**
     * 初始化WeChat组件
     *
     * @param activity 调用登录Activity
     */
    public static void init(Activity activity) {
        if (login != null && activity != null) {
            try {
                Method method = login.getDeclaredMethod("init", Activity.class);
                method.setAccessible(true);
                method.invoke("init", activity);
            } catch (Exception e) {
                AccLog.e("微信组件-init()->异常:" + e.toString());
            }
        }
    }

    public static void login(Activity activity, FragmentHandleAble fragmentHandleAble) {
        if (login != null && activity != null) {
            try {
                // Written before the method lookup, so the shared flag stays 1 even when the
                // lookup or the call fails.
                ConfigImpl.loginPlatform = 1;
                Method method = login.getDeclaredMethod("login", Activity.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("login", activity, fragmentHandleAble);
            } catch (Exception e) {
                AccLog.e("微信组件-login()->异常:" + e.toString());
            }
        }
    }

    /**
     * 公共授权登录成功后发出处理
     */
    public static void loginSuccessManager(Activity activity, Bundle data) {
        if (activity != null) {
            try {
                // Looked up by name on each call, so this path works only if the WeChat network
                // class is packaged, whether or not login resolved.
                String className = "com.nortator.games.sdk.wechatlogin.network.WeChatNetwork";
                Class<?> mClass = Class.forName(className);
                Method method = mClass.getDeclaredMethod("loginSuccessManager", Activity.class, Bundle.class);
                method.setAccessible(true);
                method.invoke("loginSuccessManager", activity, data);
            } catch (Exception e) {
                AccLog.e("微信组件-loginSuccessManager()->异常:" + e.toString());
            }
        }
    }

    /**
     * 同步数据:以不带界面回调的方式发起微信登录
     */
    public static void syncData(Activity activity) {
        if (login != null && activity != null) {
            try {
                // Overwrites the same static flag that login() sets, here with 3, before calling
                // the same component method.
                ConfigImpl.loginPlatform = 3;
                Method method = login.getDeclaredMethod("login", Activity.class, FragmentHandleAble.class);
                method.setAccessible(true);
                method.invoke("login", activity, null);
            } catch (Exception e) {
                AccLog.e("微信组件-syncData()->异常:" + e.toString());
            }
        }
    }
}
