/*
 * Reports an update check result: an update with its log, version and APK URL, no update, or a
 * close.
 */
package com.nortator.games.sdk.core.interfaces;

/**
 * 版本更新回调
 */
public interface DLAppUpdateCallback {

    void onCheckUpdateResultWithUpdate(String updateLog, String newVersion, String apkUrl);

    void onCheckUpdateResultWithoutUpdate();

    void onClose();
}
