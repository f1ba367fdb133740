/*
 * Calls doSdkPay(Activity, String) on the class from PayPluginsUtils.getDesk() by reflection;
 * nothing happens when that class is null, and failures are only logged.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class DLDeskPlugin {

    private static final Class<?> pay = PayPluginsUtils.getDesk();

    /**
     * 支付
     */
    public static void pay(Activity activity, String token) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", Activity.class, String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", activity, token);
            } catch (Exception e) {
                PayLog.e("DLDesk组件-pay()->异常:" + e.toString());
            }
        }
    }

}
