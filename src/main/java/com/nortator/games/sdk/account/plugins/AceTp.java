/*
 * Bridges calls to the optional ACE-TP component by reflection, through a lazily created
 * singleton. Each public method looks up the class again and returns silently when it is missing.
 * Otherwise it finds the named method, makes it accessible and invokes it, logging instead of
 * throwing on any failure.
 */
package com.nortator.games.sdk.account.plugins;

import com.nortator.games.sdk.core.utils.PlatformLog;

import java.lang.reflect.Method;

/**
 * ace - tp
 * 反射调用 ACE-TP 组件
 */
public class AceTp {

    private AceTp() {

        // The holder's own construction passes because SingleHolder.INSTANCE is still null while
        // the holder class is being initialized on this thread. Any later construction, such as by
        // reflection, sees the existing instance and throws.
        if (AceTp.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ace-tp 对象!");
        }
    }

    /**
     * 单例Holder
     */
    private static class SingleHolder {

        /**
         * 实例
         */
        private static AceTp INSTANCE = new AceTp();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static AceTp getInstance() {

        return AceTp.SingleHolder.INSTANCE;
    }

    /**
     * 反射调用 initEx() 方法
     */
    public void initEx() {

        Class<?> aceTp = AccountPluginsUtils.getACETp();

        if (aceTp == null) {
            return;
        }

        try {

            Method aceInitEx = aceTp.getDeclaredMethod("initEx");
            aceInitEx.setAccessible(true);
            // The String passed first is the receiver, which Method.invoke ignores for a static
            // method; for an instance method, invoke throws and the catch below logs it.
            aceInitEx.invoke("initEx");
        } catch (Exception e) {
            PlatformLog.e("ace-tp组件-initEx()->异常:" + e.toString());
        }
    }

    /**
     * 反射调用 ioctl() 方法
     */
    public void ioctl() {

        Class<?> aceTp = AccountPluginsUtils.getACETp();

        if (aceTp == null) {
            return;
        }

        try {

            Method aceIoctl = aceTp.getDeclaredMethod("ioctl");
            aceIoctl.setAccessible(true);
            aceIoctl.invoke("ioctl");
        } catch (Exception e) {
            PlatformLog.e("ace-tp组件-ioctl()->异常:" + e.toString());
        }
    }

    /**
     * Activity 生命周期 - 反射调用 onPause() 方法
     */
    public void onPause() {

        Class<?> aceTp = AccountPluginsUtils.getACETp();

        if (aceTp == null) {
            return;
        }

        try {

            Method aceOnActInactive = aceTp.getDeclaredMethod("onPause");
            aceOnActInactive.setAccessible(true);
            // The receiver rule described in initEx applies to this call and to every other invoke
            // in this class.
            aceOnActInactive.invoke("onPause");
        } catch (Exception e) {
            PlatformLog.e("ace-tp组件-onPause()->异常:" + e.toString());
        }
    }

    /**
     * Activity 生命周期 - 反射调用 onResume() 方法
     */
    public void onResume() {

        Class<?> aceTp = AccountPluginsUtils.getACETp();

        if (aceTp == null) {
            return;
        }

        try {

            Method aceOnActActive = aceTp.getDeclaredMethod("onResume");
            aceOnActActive.setAccessible(true);
            aceOnActActive.invoke("onResume");
        } catch (Exception e) {
            PlatformLog.e("ace-tp组件-onResume()->异常:" + e.toString());
        }
    }

    /**
     * 反射调用 onUserLogin() 方法
     *
     * @param loginType 登录类型
     * @param userId    用户ID
     */
    public void onUserLogin(int loginType, String userId) {

        Class<?> aceTp = AccountPluginsUtils.getACETp();

        if (aceTp == null) {
            return;
        }

        try {

            Method aceOnUserLogin = aceTp.getDeclaredMethod("onUserLogin",
                    int.class, String.class);
            aceOnUserLogin.setAccessible(true);
            // loginType is boxed to Integer for invoke and unboxed to match the int parameter. If
            // the class lacks this exact parameter list, the lookup throws NoSuchMethodException,
            // which is logged.
            aceOnUserLogin.invoke("onUserLogin", loginType, userId);
        } catch (Exception e) {
            PlatformLog.e("ace-tp组件-onUserLogin()->异常:" + e.toString());
        }
    }

}
