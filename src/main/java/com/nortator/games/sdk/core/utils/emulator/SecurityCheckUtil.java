/*
 * Reports a device as rooted when an su binary exists at any of a fixed list of common paths.
 */
package com.nortator.games.sdk.core.utils.emulator;

import java.io.File;

/**
 * 设备安全检测
 */
public class SecurityCheckUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};

    private static class SingleHolder {
        private static final SecurityCheckUtil INSTANCE = new SecurityCheckUtil();
    }

    public static SecurityCheckUtil getSingleInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 是否已 root: 存在 su 文件
     */
    public boolean isRoot() {
        // Stops at the first path found; File.exists returns false for files it cannot access, so
        // those count as absent.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
