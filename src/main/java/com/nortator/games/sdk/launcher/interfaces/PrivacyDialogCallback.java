package com.nortator.games.sdk.launcher.interfaces;

/**
 * 隐私协议弹框的选择回调
 */
public interface PrivacyDialogCallback {
    /**
     * 同意隐私协议
     */
    void agree();

    /**
     * 不同意隐私协议
     */
    void disagree();
}
