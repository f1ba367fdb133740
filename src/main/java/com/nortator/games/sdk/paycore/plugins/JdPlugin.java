/*
 * Calls a Jd vendor class through reflection, so this module runs whether or not that class is
 * present. The class is fetched once when JdPlugin loads. Each method looks up a declared method
 * by exact name and parameter types and invokes it, logging any failure.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class JdPlugin {

    /**
     * Resolved once at class load; when null, every method here does nothing.
     */
    private static final Class<?> pay = PayPluginsUtils.getJd();

    /**
     * 销毁
     */
    public static void destroy() {
        if (pay != null) {
            try {
                Method mDestroy = pay.getDeclaredMethod("destroy");
                mDestroy.setAccessible(true);
                // Method.invoke ignores the String receiver when the target method is static; for
                // an instance method the call throws and is logged.
                mDestroy.invoke("destroy");
            } catch (Exception e) {
                PayLog.e("Jd组件-destroy()->异常:" + e.toString());
            }
        }
    }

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
                PayLog.e("Jd组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     *
     * @param orderId  String
     * @param merchant String
     * @param appid    String
     */
    public static void pay(String orderId, String merchant, String appid) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, String.class, String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", orderId, merchant, appid);
            } catch (Exception e) {
                PayLog.e("Jd组件-pay()->异常:" + e.toString());
            }
        }
    }

}
