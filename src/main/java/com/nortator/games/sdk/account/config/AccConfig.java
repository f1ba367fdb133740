/*
 * Keeps shared static login state and reports whether each optional login module is present. Each
 * presence check asks a helper that retries its lookup on every call while the module is absent.
 * nowLoginType and channelAutoLogin are public, mutable and shared by all callers.
 */
package com.nortator.games.sdk.account.config;

import com.nortator.games.sdk.account.plugins.AccountPluginsUtils;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.core.plugins.PluginUtils;

public class AccConfig {

    /**
     * 当前登录类型
     */
    public static int nowLoginType = -1;
    /**
     * 渠道自动登录标记
     */
    public static boolean channelAutoLogin = false;

    /**
     * 判断渠道登录模块是否存在
     *
     * @return 渠道登录模块是否存在
     */
    public static boolean channelExists() {
        // Forces ChannelSdk creation on first use. If the channel class failed to load at that
        // point, getChannel retries the reflective load on each call made here.
        return ChannelSdk.getInstance().getChannel() != null;
    }

    /**
     * 判断常规登录模块是否存在
     *
     * @return 常规登录模块是否存在
     */
    public static boolean commonExists() {
        return AccountPluginsUtils.getCommon() != null;
    }

    /**
     * 判断游客登录模块是否存在
     *
     * @return 游客登录模块是否存在
     */
    public static boolean guestExists() {
        return AccountPluginsUtils.getGuest() != null;
    }

    /**
     * 判断 Webcast 登录模块是否存在
     *
     * @return Webcast 登录模块是否存在
     */
    public static boolean webcastExists() {
        return AccountPluginsUtils.getWebcast() != null;
    }

    /**
     * 判断微信登录模块是否存在
     *
     * @return 微信登录模块是否存在
     */
    public static boolean wechatExists() {
        return PluginUtils.getWeChatLogin() != null;
    }
}
