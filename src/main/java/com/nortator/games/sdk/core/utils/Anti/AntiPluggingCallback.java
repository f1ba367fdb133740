/*
 * Single-method callback that receives each result as one String.
 */
package com.nortator.games.sdk.core.utils.Anti;

/**
 * 外挂检测结果回调(JSON 文本)
 */
public interface AntiPluggingCallback {
    void onResult(String result);
}
