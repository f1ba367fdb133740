/*
 * Receives the real-name verification result as one RealNameInfo.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;

/**
 * 实名认证回调
 */
public interface OnRealNameCallback {

    void onResult(RealNameInfo realNameInfo);
}
