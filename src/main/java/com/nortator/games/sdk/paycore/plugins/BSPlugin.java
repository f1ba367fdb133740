/*
 * Passes init and a nine-argument payment request to the class from PayPluginsUtils.getBS() by
 * reflection. Both calls are skipped when that class is null, and init is also skipped for a null
 * activity. Any reflection or call failure is logged and not rethrown.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class BSPlugin {

    private static final Class<?> pay = PayPluginsUtils.getBS();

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
                PayLog.e("BS组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String role, int totalFee, int gameMoney, String outTradeNo, String subject, String body, String extensionInfo, String notifyUrl, String orderSign) {
        if (pay != null) {
            try {
                // getDeclaredMethod needs the exact parameter list, so the two int.class entries
                // must match primitive ints in the target; a mismatch throws into the catch below.
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, int.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", role, totalFee, gameMoney, outTradeNo, subject, body, extensionInfo, notifyUrl, orderSign);
            } catch (Exception e) {
                PayLog.e("BS组件-pay()->异常:" + e.toString());
            }
        }
    }

}
