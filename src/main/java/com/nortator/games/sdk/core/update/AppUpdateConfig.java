package com.nortator.games.sdk.core.update;

/**
 * 版本更新配置
 */
public class AppUpdateConfig {
    /**
     * 版本检查地址(ROT47 POST)
     */
    public static final String CHECK_URL = "https://checker.example/__enc/sdk/apk/check";
}
