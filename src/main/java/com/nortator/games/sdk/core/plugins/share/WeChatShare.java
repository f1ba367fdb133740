/*
 * Gives access to a WeChat share plugin class from PluginUtils. It fetches that plugin's share
 * callback and forwards login cancel, failure and success notices to its static methods of the
 * same names through reflection. The class is looked up on every call, and nothing happens when it
 * is absent. Any exception is logged and swallowed instead of reaching the caller.
 */
package com.nortator.games.sdk.core.plugins.share;

import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.core.plugins.PluginUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.lang.reflect.Method;

/**
 * WX分享组件
 */
public class WeChatShare {
    private WeChatShare() {
        // During SingleHolder initialisation, getInstance() still sees null, so this check rejects
        // only later reflective construction.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 WeChatShare 对象!");
        }
    }

    private static class SingleHolder {
        private static WeChatShare INSTANCE = new WeChatShare();
    }

    public static WeChatShare getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * WX分享组件-分享回调监听
     *
     * @return 回调监听
     */
    public OnShareCallback getShareCallback() {
        // Stays null when the plugin class is absent, when the method cannot be invoked, or when
        // the plugin itself returns null, so callers must null-check the result.
        OnShareCallback callback = null;
        Class<?> weChatShare = PluginUtils.getWeChatShare();
        if (weChatShare != null) {
            try {
                Method method = weChatShare.getDeclaredMethod("onShareCallback");
                method.setAccessible(true);
                // If the returned object does not implement OnShareCallback, a ClassCastException
                // is thrown and caught below, leaving callback null.
                callback = (OnShareCallback) method.invoke("onShareCallback");
            } catch (Exception e) {
                PlatformLog.e("WX分享组件-onShareCallback()->异常:" + e.toString());
            }
        }
        return callback;
    }

    /**
     * WX分享组件-登录取消
     */
    public void loginCancel() {
        Class<?> weChatShare = PluginUtils.getWeChatShare();
        if (weChatShare != null) {
            try {
                Method method = weChatShare.getDeclaredMethod("loginCancel");
                method.setAccessible(true);
                // The receiver string is ignored only because the target method is static. For an
                // instance method, invoke throws and the catch logs it.
                method.invoke("loginCancel");
            } catch (Exception e) {
                PlatformLog.e("WX分享组件-loginCancel()->异常:" + e.toString());
            }
        }
    }

    /**
     * WX分享组件-登录失败
     */
    public void loginFailed() {
        Class<?> weChatShare = PluginUtils.getWeChatShare();
        if (weChatShare != null) {
            try {
                Method method = weChatShare.getDeclaredMethod("loginFailed");
                method.setAccessible(true);
                method.invoke("loginFailed");
            } catch (Exception e) {
                PlatformLog.e("WX分享组件-loginFailed()->异常:" + e.toString());
            }
        }
    }

    /**
     * WX分享组件-登录成功
     *
     * @param result 登录结果
     */
    public void loginSuccess(String result) {
        Class<?> weChatShare = PluginUtils.getWeChatShare();
        if (weChatShare != null) {
            try {
                Method method = weChatShare.getDeclaredMethod("loginSuccess", String.class);
                method.setAccessible(true);
                // result is passed as is, including null, to the plugin's String parameter.
                method.invoke("loginSuccess", result);
            } catch (Exception e) {
                PlatformLog.e("WX分享组件-loginSuccess()->异常:" + e.toString());
            }
        }
    }
}
