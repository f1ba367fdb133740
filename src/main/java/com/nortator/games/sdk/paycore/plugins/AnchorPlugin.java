/*
 * Hands init and payment calls to the class from PayPluginsUtils.getAnchor(), looking up
 * init(Activity) and doSdkPay(String) by reflection. Nothing runs when that class is null or init
 * gets a null activity. Exceptions from lookup or invocation only reach the log, never the caller.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class AnchorPlugin {

    private static final Class<?> pay = PayPluginsUtils.getAnchor();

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
                PayLog.e("Anchor组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String payInfo) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", payInfo);
            } catch (Exception e) {
                PayLog.e("Anchor组件-pay()->异常:" + e.toString());
            }
        }
    }

}
