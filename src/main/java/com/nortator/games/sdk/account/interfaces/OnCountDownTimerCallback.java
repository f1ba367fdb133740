/*
 * onTick receives the remaining milliseconds; onFinish signals the end.
 */
package com.nortator.games.sdk.account.interfaces;

/**
 * 倒计时回调
 */
public interface OnCountDownTimerCallback {

    void onFinish();

    void onTick(long millisUntilFinished);
}
