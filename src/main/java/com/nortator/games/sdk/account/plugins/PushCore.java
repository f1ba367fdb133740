/*
 * Hands a push token to a separately packaged push component, found once through
 * AccountPluginsUtils, by reflection from a lazily created singleton.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;

import com.nortator.games.sdk.account.utils.AccLog;

import java.lang.reflect.Method;

/**
 * <p>
 * Push组件调用
 */
public class PushCore {

    private static final Class<?> push;

    static {
        push = AccountPluginsUtils.getPush();
    }

    public static PushCore getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static PushCore INSTANCE = new PushCore();
    }

    /**
     * Throws unless called during the holder's initialization, when getInstance() still reads
     * null.
     */
    private PushCore() {
        if (getInstance() != null) {
            throw new RuntimeException(
                    "禁止使用反射来创建 PushCore 对象!");
        }
    }

    /**
     * Does nothing if the component or the activity is missing; the token itself is not checked,
     * and failures are only logged.
     */
    public void uploadPushToken(Activity activity, String token) {
        if (push != null && activity != null) {
            try {
                Method method = push.getDeclaredMethod("uploadPushToken", Activity.class, String.class);
                method.setAccessible(true);
                method.invoke("uploadPushToken", activity, token);
            } catch (Exception e) {
                AccLog.e("Push组件-uploadPushToken()->异常:" + e);
            }
        }
    }
}
