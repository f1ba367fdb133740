/*
 * Reports the outcome of a payment as one success-or-failure flag.
 */
package com.nortator.games.sdk.paycore.callback;

/**
 * 支付结果回调
 */
public interface DLPayCallback {

    void payComplete(boolean isSuc);
}
