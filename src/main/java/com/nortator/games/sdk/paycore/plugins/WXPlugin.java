/*
 * Forwards init and a six-String payment request to the class from PayPluginsUtils.getWX() by
 * reflection. Both methods are skipped when that class is null, and init is skipped for a null
 * activity. Any failure is only logged.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class WXPlugin {

    private static final Class<?> pay = PayPluginsUtils.getWX();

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
                PayLog.e("WX组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String partnerId, String nonceStr, String packageValue, String prepayId, String timeStamp, String sign) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, String.class, String.class, String.class, String.class, String.class);
                mPay.setAccessible(true);
                // Arguments go in the order of the looked-up signature, so reordering them here
                // would pass values into the wrong parameters.
                mPay.invoke("doSdkPay", partnerId, nonceStr, packageValue, prepayId, timeStamp, sign);
            } catch (Exception e) {
                PayLog.e("WX组件-pay()->异常:" + e.toString());
            }
        }
    }

}
