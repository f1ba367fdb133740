/*
 * Receives only whether a log upload succeeded, with no further detail.
 */
package com.nortator.games.sdk.core.logan;

/**
 * 日志上传结果回调
 */
public interface DLLogCallback {
    void onResult(boolean isSuccess);
}
