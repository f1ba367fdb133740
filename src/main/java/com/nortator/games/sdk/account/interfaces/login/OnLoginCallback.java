/*
 * Receives the single LoginResultInfo produced when a login attempt ends.
 */
package com.nortator.games.sdk.account.interfaces.login;

import com.nortator.games.sdk.account.bean.account.LoginResultInfo;

/**
 * 登录回调
 */
public interface OnLoginCallback {

    void onResult(LoginResultInfo loginResultInfo);
}
