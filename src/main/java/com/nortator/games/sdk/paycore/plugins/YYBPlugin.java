/*
 * Bridges to the channel SDK class found by PayPluginsUtils.getYYB and calls its init,
 * getPayParams and doSdkPay by reflection. When that class is absent, init and pay do nothing and
 * getPayParams returns an empty string.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

/**
 * 应用宝组件插件，如果未接入应用宝，请勿删除/修改
 */
public class YYBPlugin {
    private static final Class<?> pay = PayPluginsUtils.getYYB();
    /**
     * 初始化生命周期
     * @param activity
     */
    public static void init(Activity activity){
        try {
            if(pay != null && activity != null) {
                Method method = pay.getDeclaredMethod("init", Activity.class);
                method.setAccessible(true);
                method.invoke("init", activity);
            }
        }catch (Exception e){
            PayLog.e("YYB组件-init()->异常:"+e);
        }
    }

    /**
     * 获取支付参数
     */
    public static String getPayParams(){
        try {
            if(pay != null) {
                Method method = pay.getDeclaredMethod("getPayParams");
                method.setAccessible(true);
                // The target's result is cast to String: a non-String result throws
                // ClassCastException, which the catch turns into an empty string, while a null
                // result is returned as null.
                return (String) method.invoke("getPayParams");
            }else{
                return "";
            }
        }catch (Exception e){
            PayLog.e("YYB组件-pay()->异常:"+e);
            return "";
        }
    }

    /**
     * 根据订单信息，进行下单支付
     * @param payData
     * @param tokenId
     * @param payChannel
     */
    public static void pay(String payData, String tokenId, String payChannel){
        try {
            if(pay != null) {
                Method method = pay.getDeclaredMethod("doSdkPay", String.class, String.class, String.class);
                method.setAccessible(true);
                // Arguments pass through unchecked in the order payData, tokenId, payChannel.
                // Errors are only logged, so the caller gets no sign that the payment call failed.
                method.invoke("doSdkPay", payData, tokenId, payChannel);
            }
        }catch (Exception e){
            PayLog.e("YYB组件-pay()->异常:"+e);
        }
    }
}
