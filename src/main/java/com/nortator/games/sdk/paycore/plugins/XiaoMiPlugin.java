/*
 * Forwards init and payment to the class from PayPluginsUtils.getXiaoMi() by reflection. Both are
 * skipped when that class is null, and init is skipped for a null activity. Failures are logged
 * and swallowed.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class XiaoMiPlugin {

    private static final Class<?> pay = PayPluginsUtils.getXiaoMi();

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
                PayLog.e("小米组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String orderId, String userInfo, String productCode, int count) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, String.class, String.class, String.class);
                mPay.setAccessible(true);
                // The target takes four Strings, so count is turned into text, for example 3
                // becomes "3".
                mPay.invoke("doSdkPay", orderId, userInfo, productCode, String.valueOf(count));
            } catch (Exception e) {
                PayLog.e("小米组件-pay()->异常:" + e.toString());
            }
        }
    }

}
