/*
 * Forwards init and a six-argument payment request to the class from PayPluginsUtils.getOppo() by
 * reflection. Both do nothing when that class is null, and init also skips a null activity. Errors
 * are logged only.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class OppoPlugin {

    private static final Class<?> pay = PayPluginsUtils.getOppo();

    /**
     * 初始化
     *
     * @param activity Activity
     */
    public static void init(Activity activity) {
        if ((pay != null) && (activity != null)) {
            try {
                Method mInit = pay.getDeclaredMethod("init", Activity.class);
                mInit.setAccessible(true);
                mInit.invoke("init", activity);
            } catch (Exception e) {
                PayLog.e("OPPO组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String orderId, String attachedInfo, int price, String productName, String productDesc, String callbackUrl) {
        if (pay != null) {
            try {
                // The price sits third and is declared as primitive int.class, so the target's
                // signature must match in that position.
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, String.class, int.class, String.class, String.class, String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", orderId, attachedInfo, price, productName, productDesc, callbackUrl);
            } catch (Exception e) {
                PayLog.e("OPPO组件-pay()->异常:" + e.toString());
            }
        }
    }

}
