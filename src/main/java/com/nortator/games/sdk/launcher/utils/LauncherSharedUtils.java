/*
 * Stores launcher settings in one private SharedPreferences file: the privacy agreement and update
 * flags, the saved privacy version and the video music switch. Each has a typed getter and setter
 * built on the generic get and putAndApply. get chooses the typed reader from the runtime class of
 * the default, which is also the result when the key is missing. putAndApply chooses the writer
 * from the value's class. Every write goes through SharedCompat.apply, which invokes the reflected
 * apply method when it was found and commits otherwise.
 */
package com.nortator.games.sdk.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class LauncherSharedUtils {
    private static final String PRIVACY_IS_AGREE = "DL_LAUNCHER_PRIVACY_IS_AGREE"; //是否同意了隐私协议
    private static final String PRIVACY_IS_UPDATE = "DL_LAUNCHER_PRIVACY_IS_UPDATE"; //是否更新了隐私协议
    private static final String PRIVACY_VERSION = "DL_LAUNCHER_PRIVACY_VERSION"; //隐私协议版本号缓存
    private static final String MUSIC_SWITCH = "DL_LAUNCHER_VIDEO_MUSIC_SWITCH"; //视频播放背景音乐开关
    private static final String SHARED_NAME = "DL_LAUNCHER_SHARED_NAME";

    private static class SharedCompat {
        /**
         * Resolved once, when SharedCompat is first used; null when the lookup throws
         * NoSuchMethodException.
         */
        private static final Method sApplyMethod = findApply();

        private static Method findApply() {
            try {
                return SharedPreferences.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * When the cached method is null, or invoking it throws (the exception is printed), the
         * edit is saved with commit instead; a successful invoke returns without calling commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    /**
     * 是否包含这个key
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // A missing key returns the default untouched. A default of another class, or null,
        // matches no branch and is returned even when the key exists. A stored value whose type
        // differs from the default's, e.g. a String read with an Integer default, makes the typed
        // getter throw ClassCastException.
        if (contains(context, key)) {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        }

        return defaultObject;
    }

    /**
     * 获取视频播放背景音乐开关
     */
    public static boolean getMusicSwitch(Context context) {
        return (boolean) get(context, MUSIC_SWITCH, false);
    }

    /**
     * 获取隐私协议是否授权状态
     */
    public static boolean getPrivacyIsAgree(Context context) {
        return (boolean) get(context, PRIVACY_IS_AGREE, false);
    }

    /**
     * 隐私协议是否更新
     */
    public static boolean getPrivacyIsUpdate(Context context) {
        return (boolean) get(context, PRIVACY_IS_UPDATE, false);
    }

    /**
     * 获取本地缓存的隐私版本号
     */
    public static String getPrivacyVersion(Context context) {
        // Empty string when no version is saved, which MyUtils.setPrivacyVersion treats as no
        // cache.
        return (String) get(context, PRIVACY_VERSION, "");
    }

    public static void putAndApply(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any other class is stored as its toString text, e.g. a Double 2.5 as "2.5"; a null
            // value matches no branch and throws NullPointerException here.
            editor.putString(key, object.toString());
        }
        SharedCompat.apply(editor);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes only this key; later get calls for it return their default.
        editor.remove(key);
        SharedCompat.apply(editor);
    }

    /**
     * 设置视频播放是否播放背景音乐
     */
    public static void setMusicSwitch(Context context, boolean objectValue) {
        putAndApply(context, MUSIC_SWITCH, objectValue);
    }

    /**
     * 设置隐私协议是否授权
     */
    public static void setPrivacyIsAgree(Context context, boolean objectValue) {
        putAndApply(context, PRIVACY_IS_AGREE, objectValue);
    }

    /**
     * 设置隐私协议是否更新
     */
    public static void setPrivacyIsUpdate(Context context, boolean objectValue) {
        putAndApply(context, PRIVACY_IS_UPDATE, objectValue);
    }

    /**
     * 保存隐私版本号
     */
    public static void setPrivacyVersion(Context context, String objectValue) {
        putAndApply(context, PRIVACY_VERSION, objectValue);
    }
}
