/*
 * Connects the launcher screen to a plugin class from PluginUtils by calling its static methods of
 * matching names through reflection. These fetch the launch Intent, read and set privacy-consent
 * state, show the agreement and privacy guide pages, and show or remove a shade overlay. The
 * launcher class is resolved once when this class loads, but the class that reads consent is
 * looked up on every call. Every method logs and swallows exceptions, and the getters fall back to
 * defaults: an empty Intent, or false. Methods taking an Activity skip the call when it is null.
 */
package com.nortator.games.sdk.core.plugins.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nortator.games.sdk.core.plugins.PluginUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.lang.reflect.Method;

/**
 * 启动/引导界面
 */
public class LauncherPlugin {
    /**
     * Resolved only once, at class initialisation, and never refreshed. If it is null here, every
     * launcher method stays a no-op or returns its default for as long as this class is loaded.
     */
    private static final Class<?> launcher = PluginUtils.getLauncher();

    private LauncherPlugin() {
        // During SingleHolder initialisation, getInstance() still returns null, so only this first
        // construction succeeds. Constructing through reflection afterwards throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 LauncherPlugin 对象!");
        }
    }

    private static class SingleHolder {
        private static LauncherPlugin INSTANCE = new LauncherPlugin();
    }

    public static LauncherPlugin getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 获取启动游戏Intent传值
     *
     * @return 数据
     */
    public Intent getLauncherIntent() {
        // Never returns null. A null result from the plugin, a missing class, or any exception
        // each yields a fresh empty Intent, so callers can read extras without a null check.
        if (launcher != null) {
            try {
                Method method = launcher.getDeclaredMethod("getLauncherIntent");
                method.setAccessible(true);
                // The string passed as receiver is ignored only because the target is static. An
                // instance method would throw, and the catch would log it.
                Intent intent = (Intent) method.invoke("getLauncherIntent");
                return intent == null ? new Intent() : intent;
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-获取启动游戏Intent传值->异常:" + e.toString());
            }
        }
        return new Intent();
    }

    /**
     * 获取是否同意隐私协议
     *
     * @param context 上下文环境
     * @return true:同意 / false:未同意或读取异常
     */
    public boolean getPrivacyIsAgree(Context context) {
        // Unlike launcher, this class is fetched again on every call.
        Class<?> launchSharedUtils = PluginUtils.getLauncherSharedUtils();
        if (launchSharedUtils != null) {
            try {
                Method method = launchSharedUtils.getDeclaredMethod("getPrivacyIsAgree", Context.class);
                method.setAccessible(true);
                // The cast unboxes the returned Boolean. A null return throws
                // NullPointerException, and the catch then yields false, just as a missing class
                // or method does.
                return (boolean) method.invoke("getPrivacyIsAgree", context);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-获取是否同意隐私协议->异常:" + e.toString());
            }
        }
        // False covers both "not agreed" and "could not be read", so callers cannot tell the two
        // apart.
        return false;
    }

    /**
     * 移除遮罩
     */
    public void removeShadeImageView() {
        // Takes no Activity, so the only guard is the presence of the launcher class.
        if (launcher != null) {
            try {
                Method method = launcher.getDeclaredMethod("removeShadeImageView");
                method.setAccessible(true);
                method.invoke("removeShadeImageView");
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-移除遮罩->异常:" + e.toString());
            }
        }
    }

    /**
     * 设置勾选隐私协议状态
     *
     * @param activity 引导界面
     * @param status   勾选状态
     */
    public void setPrivacyCheckBox(Activity activity, int status) {
        // A null activity or a missing launcher class skips the call silently, without logging.
        if (launcher != null && activity != null) {
            try {
                Method method = launcher.getDeclaredMethod("setPrivacyCheckBox", Activity.class, int.class);
                method.setAccessible(true);
                // status is boxed to Integer by invoke and unboxed to match the int parameter
                // looked up above.
                method.invoke("setPrivacyCheckBox", activity, status);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-设置是否同意隐私协议->异常:" + e.toString());
            }
        }
    }

    /***
     * 展示用户服务协议
     *
     * @param activity 引导界面
     */
    public void showPrivacyAgreement(Activity activity) {
        if (launcher != null && activity != null) {
            try {
                Method method = launcher.getDeclaredMethod("showPrivacyAgreement", Activity.class);
                method.setAccessible(true);
                method.invoke("showPrivacyAgreement", activity);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-展示《星河互娱用户服务协议》->异常:" + e.toString());
            }
        }
    }

    /***
     * 展示隐私保护指引
     *
     * @param activity 引导界面
     */
    public void showPrivacyGuide(Activity activity) {
        if (launcher != null && activity != null) {
            try {
                Method method = launcher.getDeclaredMethod("showPrivacyGuide", Activity.class);
                method.setAccessible(true);
                method.invoke("showPrivacyGuide", activity);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-展示《星河互娱隐私保护指引》->异常:" + e.toString());
            }
        }
    }

    /***
     * 展示未成年人隐私保护指引
     *
     * @param activity 引导界面
     */
    public void showPrivacyGuideChildren(Activity activity) {
        if (launcher != null && activity != null) {
            try {
                Method method = launcher.getDeclaredMethod("showPrivacyGuideChildren", Activity.class);
                method.setAccessible(true);
                method.invoke("showPrivacyGuideChildren", activity);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-展示《星河互娱未成年人隐私保护指引》->异常:" + e.toString());
            }
        }
    }

    /**
     * 显示遮罩
     *
     * @param activity 引导界面
     */
    public void showShadeImageView(Activity activity) {
        if (launcher != null && activity != null) {
            try {
                Method method = launcher.getDeclaredMethod("showShadeImageView", Activity.class);
                method.setAccessible(true);
                method.invoke("showShadeImageView", activity);
            } catch (Exception e) {
                PlatformLog.e("LauncherPlugin-显示遮罩->异常:" + e.toString());
            }
        }
    }
}
