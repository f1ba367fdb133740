/*
 * Each getter resolves one fixed, fully qualified class name through Class.forName.
 */
package com.nortator.games.sdk.core.plugins;

import com.nortator.games.sdk.core.utils.PlatformLog;

/**
 * 按类名查找插件组件, 组件不存在时返回 null
 */
public class PluginUtils {

    /**
     * name is used only in the error log. ClassNotFoundException and any other exception are
     * logged and turned into null, so callers must check for null.
     */
    private static Class<?> getClass(String className, String name) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            PlatformLog.e(name + " 组件不存在");
        }
        return null;
    }

    public static Class<?> getLauncher() {
        return getClass("com.nortator.games.sdk.launcher.DLLauncher", "Launcher");
    }

    public static Class<?> getLauncherSharedUtils() {
        return getClass("com.nortator.games.sdk.launcher.utils.LauncherSharedUtils", "LauncherSharedUtils");
    }

    public static Class<?> getWeChatLogin() {
        return getClass("com.nortator.games.sdk.wechatlogin.WeChatLoginPlugin", "WeChatLogin");
    }

    public static Class<?> getWeChatShare() {
        return getClass("com.nortator.games.sdk.wechatshare.WeChatSharePlugin", "WeChatShare");
    }
}
