package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

/**
 * 快手支付组件
 */
public class KSPlugin {

    /**
     * Resolved once at class load. null means the Kuaishou class is absent, and every method here
     * does nothing.
     */
    private static final Class<?> pay = PayPluginsUtils.getKuaiShou();

    /**
     * 获取快手渠道号
     *
     * @return String
     */
    public static String getChanel() {
        // Never null. Returns "" when the plugin is absent, returns null, or fails.
        if (pay != null) {
            try {
                Method mGetChannel = pay.getDeclaredMethod("getChannel");
                mGetChannel.setAccessible(true);

                // The string receiver is ignored only if getChannel is static.
                Object result = mGetChannel.invoke("getChannel");
                if (result != null) {
                    return result.toString();
                } else {
                    return "";
                }
            } catch (Exception e) {
                PayLog.e("快手组件-getChannel()->异常:" + e);
            }
        }
        return "";
    }

    /**
     * init 初始化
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
                PayLog.e("快手组件-init()->异常:" + e);
            }
        }
    }

    /**
     * 支付
     *
     * @param roleId        String
     * @param roleName      String
     * @param roleLevel     String
     * @param serverId      String
     * @param serverName    String
     * @param productId     String
     * @param productName   String
     * @param productDesc   String
     * @param price         int
     * @param currencyType  String
     * @param notifyUrl     String
     * @param clientIp      String
     * @param extendedInfo  String
     * @param sign          String
     * @param orderId       String
     * @param productNumber int
     */
    public static void pay(String roleId, String roleName, String roleLevel, String serverId,
                           String serverName, String productId, String productName, String productDesc,
                           int price, String currencyType, String notifyUrl, String clientIp,
                           String extendedInfo, String sign, String orderId, int productNumber) {
        if (pay != null) {
            try {
                // The target takes sixteen Strings, so the int arguments are converted below.
                Method mPay = pay.getDeclaredMethod("doSdkPay", String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, String.class, String.class);
                mPay.setAccessible(true);
                // For example, price 600 is sent as "600" and productNumber 1 as "1".
                mPay.invoke("doSdkPay", roleId, roleName, roleLevel, serverId, serverName, productId, productName,
                        productDesc, String.valueOf(price), currencyType, notifyUrl, clientIp, extendedInfo, sign, orderId, String.valueOf(productNumber));
            } catch (Exception e) {
                PayLog.e("快手组件-pay()->异常:" + e);
            }
        }
    }

}
