/*
 * Sends init, payment and restore to the class from PayPluginsUtils.getHonor() through reflection.
 * When that class is null every method returns at once, and init also ignores a null activity.
 * Exceptions are written to the pay log and go no further.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

public class HonorPlugin {

    private static final Class<?> pay = PayPluginsUtils.getHonor();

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
                PayLog.e("荣耀组件-init()->异常:" + e.toString());
            }
        }
    }

    /**
     * 支付
     */
    public static void pay(String productId, int priceType, String developerPayload) {
        if (pay != null) {
            try {
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, int.class, String.class);
                mPay.setAccessible(true);
                mPay.invoke("doSdkPay", productId, priceType, developerPayload);
            } catch (Exception e) {
                PayLog.e("荣耀组件-pay()->异常:" + e.toString());
            }
        }
    }

    /**
     * 补单
     */
    public static void restore() {
        if (pay != null) {
            try {
                // Looked up with no parameter types because restore takes none; any other
                // signature in the target throws into the catch.
                Method mRestore = pay.getDeclaredMethod("restore");
                mRestore.setAccessible(true);
                mRestore.invoke("restore");
            } catch (Exception e) {
                PayLog.e("荣耀组件-restore()->异常:" + e.toString());
            }
        }
    }

}
