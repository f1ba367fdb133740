package com.nortator.games.sdk.core.interfaces.share;

/**
 * 分享结果回调: 0 成功, 1 失败, 2 取消
 */
public interface OnShareCallback {
    void onResult(int code);
}
