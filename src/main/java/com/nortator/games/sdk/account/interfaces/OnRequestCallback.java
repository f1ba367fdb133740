/*
 * Returns a request's typed result with a bundle, or a failure code and message.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

/**
 * 网络请求回调
 */
public interface OnRequestCallback<T> {

    void onRequestSuccess(T data, Bundle bundle);

    void onRequestFailed(int code, String msg);
}
