/*
 * Receives the resulting gender as an integer after a change.
 */
package com.nortator.games.sdk.account.interfaces.account;

/**
 * 修改性别回调
 */
public interface OnGenderCallback {

    void onResult(int gender);
}
