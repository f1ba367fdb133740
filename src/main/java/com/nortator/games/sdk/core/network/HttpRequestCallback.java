package com.nortator.games.sdk.core.network;

/**
 * 网络请求回调, 在主线程回调: 先 onFinish, 再 onSuccess 或 onFailed
 */
public interface HttpRequestCallback {

    void onSuccess(String response);

    void onFailed(int errorCode, String message);

    void onFinish();
}
