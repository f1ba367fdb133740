/*
 * Looks up optional plugin classes by name through reflection and reports a missing class as null
 * instead of failing. It also opens a customer service screen through an SDK found the same way.
 * Every lookup runs Class.forName again on each call with no caching, and each miss logs an error.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.content.Context;

import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.lang.reflect.Method;

/**
 * 第三方组件工具类
 */
public class AccountPluginsUtils {

    /**
     * 反射 ACE-TP 类
     *
     * @return Class
     */
    public static Class<?> getACETp() {
        Class<?> aceClass = null;
        try {
            // Class.forName also initializes the class, so the plugin's static initializers run on
            // the first successful lookup. Only Exception subclasses are caught, so an Error
            // thrown while loading or initializing passes out to the caller.
            aceClass = Class.forName("com.nortator.games.sdk.tp.DLTpSDK");
        } catch (Exception e) {
            // ACE-TP and Kuaishou misses are logged to PlatformLog; the other lookups log through
            // AccLog.
            PlatformLog.e("ACE—TP组件不存在");
        }
        return aceClass;
    }

    /**
     * 判断 Common 类是否存在
     *
     * @return Class
     */
    public static Class<?> getCommon() {
        Class<?> commonClass = null;
        try {
            commonClass = Class.forName("com.nortator.games.sdk.commonlogin.CommonPlugin");
        } catch (Exception e) {
            AccLog.e("Common 组件不存在");
        }
        return commonClass;
    }

    /**
     * 判断 游客登录类 是否存在
     *
     * @return Class
     */
    public static Class<?> getGuest() {
        Class<?> guestClass = null;
        try {
            guestClass = Class.forName("com.nortator.games.sdk.guestlogin.GuestPlugin");
        } catch (Exception e) {
            AccLog.e("Guest 组件不存在");
        }
        return guestClass;
    }

    /**
     * 判断 快手 类是否存在
     *
     * @return Class
     */
    public static Class<?> getKuaishou() {
        Class<?> kuaishou = null;
        try {
            kuaishou = Class.forName("com.nortator.games.sdk.channel.DLKuaiShouSdk");
        } catch (Exception e) {
            PlatformLog.e("快手组件不存在");
        }
        return kuaishou;
    }

    /**
     * 判断 Push 类是否存在
     * com.nortator.games.sdk.push.PushPlugin
     *
     * @return Class
     */
    public static Class<?> getPush() {
        Class<?> pushClass = null;
        try {
            pushClass = Class.forName("com.nortator.games.sdk.push.PushPlugin");
        } catch (Exception e) {
            AccLog.e("push 组件不存在");
        }
        return pushClass;
    }

    /**
     * 判断 WebcastPlugin 类是否存在
     *
     * @return Class
     */
    public static Class<?> getWebcast() {
        Class<?> webCastClass = null;
        try {
            webCastClass = Class.forName("com.nortator.games.sdk.webcastlogin.WebcastPlugin");
        } catch (Exception e) {
            AccLog.e("WebcastPlugin 组件不存在");
        }
        return webCastClass;
    }

    /**
     * 打开客服
     */
    public static void openCustomerService(Activity activity) {

        Class<?> uDeskClass;
        try {

            uDeskClass = Class.forName("cn.udesk.UdeskSDKManager");
            // getInstance is static, so it is invoked with a null receiver.
            Object udeskManager = uDeskClass.getDeclaredMethod("getInstance").invoke(null);
            Method method = uDeskClass.getDeclaredMethod("openCustomerService", Context.class);
            // The cast only checks the returned object's type; the call passes the Activity as the
            // Context parameter.
            method.invoke(uDeskClass.cast(udeskManager), activity);

        } catch (Exception e) {
            // Any failure lands here, not only a missing class. A missing method, a null instance,
            // or an exception thrown inside the target and wrapped as InvocationTargetException
            // all show the configured tip as a toast instead.
            AccLog.e("客服组件不存在");
            PlatformUtils.showToastOne(activity, PlatformSdk.config().getCustomerServiceTip());
        }
    }
}
