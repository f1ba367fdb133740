/*
 * Loads launcher settings from manifest meta-data into static fields, which keep their defaults
 * (null and false) until init runs.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * 启动页配置，读自应用清单的 meta-data
 */
public class LauncherConfig {
    /**
     * 隐私同意后启动的游戏 Activity 类名
     */
    public static String gameActivityName;
    /**
     * 是否播放开屏视频，否则展示静态图
     */
    public static boolean loadVideo;
    /**
     * 是否使用游戏自定义的视频与封面图
     */
    public static boolean isCustomVideo;
    /**
     * 是否展示版号图片（点击打开适龄弹框）
     */
    public static boolean versionInfoIsShow;

    public static void init(Context context) {
        gameActivityName = PlatformUtils.getValue(context, "dl_sdk_launcher_game_activity");
        // parseBoolean is true only for the text true, in any case, so missing or other values
        // read as false; a missing game activity name reads as an empty string.
        loadVideo = Boolean.parseBoolean(PlatformUtils.getValue(context, "dl_sdk_launcher_load_video"));
        isCustomVideo = Boolean.parseBoolean(PlatformUtils.getValue(context, "dl_sdk_launcher_custom_video"));
        versionInfoIsShow = Boolean.parseBoolean(PlatformUtils.getValue(context, "dl_sdk_launcher_version_info_show"));
    }
}
