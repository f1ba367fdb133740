/*
 * Returns the result of a user-info change as a key-value map with a bundle, or a failure code and
 * message.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

import java.util.Map;

/**
 * 用户信息修改请求回调
 */
public interface OnUserInfoRequestCallback {

    void onRequestSuccess(Map<String, Object> map, Bundle bundle);

    void onRequestFailed(int code, String msg);
}
