/*
 * Passes the outcome of a WeChat login (cancelled, failed, or succeeded with a result string) to a
 * plugin class from PluginUtils, calling its methods of the same name by reflection. The class is
 * looked up on every call, and nothing happens when it is absent. Any exception is logged and
 * swallowed, so callers never learn of a failure.
 */
package com.nortator.games.sdk.core.plugins.account;

import com.nortator.games.sdk.core.plugins.PluginUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.lang.reflect.Method;

/**
 * 微信登录组件
 */
public class WeChatLogin {
    private WeChatLogin() {
        // While SingleHolder is still initialising, getInstance() sees a null INSTANCE, so the
        // first construction passes. Any later construction through reflection finds the instance
        // and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 WeChatLogin 对象!");
        }
    }

    private static class SingleHolder {
        private static WeChatLogin INSTANCE = new WeChatLogin();
    }

    public static WeChatLogin getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 微信组件-登录取消
     */
    public void loginCancel() {
        Class<?> weChatLogin = PluginUtils.getWeChatLogin();
        if (weChatLogin != null) {
            try {
                Method method = weChatLogin.getDeclaredMethod("loginCancel");
                method.setAccessible(true);
                // invoke's first argument is the receiver, and it is ignored only for static
                // methods, so the target methods must be static. Otherwise invoke throws and the
                // catch logs it.
                method.invoke("loginCancel");
            } catch (Exception e) {
                PlatformLog.e("微信组件-loginCancel()->异常:" + e.toString());
            }
        }
    }

    /**
     * 微信组件-登录失败
     */
    public void loginFailed() {
        Class<?> weChatLogin = PluginUtils.getWeChatLogin();
        if (weChatLogin != null) {
            try {
                Method method = weChatLogin.getDeclaredMethod("loginFailed");
                method.setAccessible(true);
                method.invoke("loginFailed");
            } catch (Exception e) {
                PlatformLog.e("微信组件-loginFailed()->异常:" + e.toString());
            }
        }
    }

    /**
     * 微信组件-登录成功
     *
     * @param result 登录结果
     */
    public void loginSuccess(String result) {
        Class<?> weChatLogin = PluginUtils.getWeChatLogin();
        if (weChatLogin != null) {
            try {
                Method method = weChatLogin.getDeclaredMethod("loginSuccess", String.class);
                method.setAccessible(true);
                method.invoke("loginSuccess", result);
            } catch (Exception e) {
                PlatformLog.e("微信组件-loginSuccess()->异常:" + e.toString());
            }
        }
    }
}
