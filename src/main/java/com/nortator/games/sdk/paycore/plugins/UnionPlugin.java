/*
 * Forwards init, payment and teardown calls by reflection to the Union component class from
 * PayPluginsUtils.getUnion, and does nothing when that class is not packaged.
 */
package com.nortator.games.sdk.paycore.plugins;

import android.app.Activity;

import com.nortator.games.sdk.paycore.PayLog;

import java.lang.reflect.Method;

/**
 * 通道类插件：如果未接入通道类，请勿删除/修改
 */
public class UnionPlugin {
    /**
     * Resolved once, when this class is initialized, and never changed afterward, so if the class
     * is absent here every method below is a no-op for the life of the process.
     */
    private static final Class<?> pay = PayPluginsUtils.getUnion();
    /**
     * 通道支持的支付方式
     */
    public static final String UNIONPAY_CHANNEL_WEIXIN =  "1"; //通道：微信
    /**
     * 初始化生命周期
     */
    public static void init(Activity activity){
        try {
            if(pay != null && activity != null) {
                Method method = pay.getDeclaredMethod("init", Activity.class);
                method.setAccessible(true);
                // Reflection ignores the receiver argument when the method is static, so the
                // target init must be static. Any failure, including a missing method or a throw
                // inside it, is only logged.
                method.invoke("init", activity);
            }
        }catch (Exception e){
            PayLog.e("Union组件-init()->异常:"+e.toString());
        }
    }

    /**
     * 根据订单信息，进行下单支付
     */
    public static void pay(String payData, String type){
        try {
            if(pay != null) {
                Method method = pay.getDeclaredMethod("doSdkPay", String.class, String.class);
                method.setAccessible(true);
                method.invoke("doSdkPay", payData, type);
            }
        }catch (Exception e){
            PayLog.e("Union组件-pay()->异常:"+e.toString());
        }
    }

    /**
     * 页面销毁
     */
    public static void destroy(){
        try {
            if(pay != null) {
                Method method = pay.getDeclaredMethod("destroy");
                method.setAccessible(true);
                method.invoke("destroy");
            }
        }catch (Exception e){
            PayLog.e("Union组件-destroy()->异常:" + e.toString());
        }
    }

}
