/*
 * Receives the new nickname together with time, cost and coin values.
 */
package com.nortator.games.sdk.account.interfaces.account;

/**
 * 修改昵称回调
 */
public interface OnNickCallback {

    void onResult(String nick, long time, long cost, long coin);
}
