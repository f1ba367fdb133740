/*
 * Stores and reads the SDK's cached state in SharedPreferences. Typed setters and getters all go
 * through two putAndApply and two get overloads. Most values live in the SHARED_NAME file. The
 * token, uid, login result, adult flag and install id live in ACC_SHARED_NAME, and the privacy
 * agreement is read from LAUNCHER_SHARED_NAME. A writer picks the stored type from the runtime
 * class of the value, and a reader picks the getter from the class of the default, so each key
 * must be read with a default of the type it was written with. Every write ends in
 * SharedCompat.apply, and setServerUrl also updates the debug flag in ConfigImpl.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 缓存工具
 */
public class PlatformSharedUtils {

    //是否为模拟器
    private static final String IS_EMULATOR = "IS_EMULATOR";
    //是否为成年人的标志
    public static final String IS_ADULT = "IS_ADULT";
    //上一次的登陆结果
    public static final String LOGIN_RESULT = "LOGIN_RESULT";
    //是否为通用版自动登陆标志
    private static final String IS_COMMON_AUTO = "dl_common_auto";
    //存入缓存的文件
    private static final String ACC_SHARED_NAME = "DL_ACC_SHARED_NAME";
    //刷新角色是否有创建角色权限标识
    private static final String GUEST_IS_CAN_CREATE = "GUEST_IS_CAN_CREATE";
    /**
     * Default preferences file, used by the overloads without a fileName and also by contains and
     * remove.
     */
    private static final String SHARED_NAME = "DL_CORE_SHARED_NAME";
    //服务器地址
    private static final String SERVER_URL = "DL_CORE_SERVER_URL";
    //登陆之后保存的uid
    private static final String LOGIN_UID = "DL_ACC_LOGIN_UID";
    //登陆后生成的sdkToken
    private static final String SDK_TOKEN = "DL_ACC_SDK_TOKEN";
    //app的配置信息
    private static final String APP_CONFIG = "APP_CONFIG";
    //启动页文件
    private static final String LAUNCHER_SHARED_NAME = "DL_LAUNCHER_SHARED_NAME";
    //不授权隐私的标记
    private static final String IS_PRIVACY_AUTH = "privacy_auth";
    //是否同意隐私协议
    private static final String PRIVACY_IS_AGREE = "DL_LAUNCHER_PRIVACY_IS_AGREE";
    /**
     * Written by setIsNotchScreen and read by getIsNotchScreen.
     */
    private static final String IS_NOTCH_SCREEN = "DL_CORE_IS_NOTCH_SCREEN";
    //是否已加密历史数据的标志
    private static final String ENCRYPT_HISTORY_DATA = "ENCRYPT_HISTORY_DATA";
    //guid
    private static final String INSTALL_ID = "DL_ACC_INSTALL_ID";
    //是否共享设备码key
    public static final String SYNC_DEVICE_ID = "sync_device_id";
    //状态栏高度
    private static final String STATUS_BAR_HEIGHT = "DL_CORE_STATUS_BAR_HEIGHT";
    //剪贴板权限
    private static final String CLIPBOARD_PERMISSION = "clipboard_permission";
    //设备id
    private static final String DEVICE_ID = "DL_CORE_DEVICE_ID";

    /**
     * 设置设备码（AES 加密后保存）
     *
     * @param deviceId 设备码
     */
    public static void setDeviceId(Context context, String deviceId) {
        //AES 加密
        PlatformSharedUtils.putAndApply(context, DEVICE_ID, AESUtils.encode(deviceId));
    }

    /**
     * 获取保存的设备码
     *
     * @return 保存的设备码
     */
    public static String getDeviceId(Context context) {
        // The returned text is the form AESUtils.encode produced in setDeviceId; no decoding
        // happens here, and the result is empty when nothing was saved.
        return (String) PlatformSharedUtils.get(context, DEVICE_ID, "");
    }

    /**
     * 获取游客是否有创建角色权限
     */
    public static String getGuestIsCanCreate(Context context) {
        // Defaults to the string "1" when nothing has been stored under this key.
        return (String) PlatformSharedUtils.get(context, GUEST_IS_CAN_CREATE, "1");
    }

    /**
     * 设置游客是否有创建角色权限
     */
    public static void setGuestIsCanCreate(Context context, String type) {
        PlatformSharedUtils.putAndApply(context, GUEST_IS_CAN_CREATE, type);
    }

    /**
     * 获取剪贴板权限
     */
    public static boolean getClipBoardPermission(Context context) {
        // Reads true until setClipBoardPermission stores false.
        return (boolean) PlatformSharedUtils.get(context, CLIPBOARD_PERMISSION, true);
    }

    /**
     * 设置剪贴板权限
     */
    public static void setClipBoardPermission(Context context, boolean cb) {
        PlatformSharedUtils.putAndApply(context, CLIPBOARD_PERMISSION, cb);
    }

    /**
     * 获取 app 配置文件
     *
     * @return 配置文件
     */
    public static String getAppConfig(Context context) {
        // Empty when no config has been cached yet or when the context is null.
        return (String) PlatformSharedUtils.get(context, APP_CONFIG, "");
    }

    /**
     * 设置 app 配置文件
     *
     * @param result 配置文件
     */
    public static void setAppConfig(Context context, String result) {
        PlatformSharedUtils.putAndApply(context, APP_CONFIG, result);
    }

    /**
     * 保存登陆后生成的sdkToken
     *
     * @param id sdkToken
     */
    public static void setSdkToken(Context context, String id) {
        // Kept in the account file rather than SHARED_NAME, so the reader must also pass
        // ACC_SHARED_NAME to find it.
        PlatformSharedUtils.putAndApply(context, ACC_SHARED_NAME, SDK_TOKEN, id);
    }

    /**
     * 获取登陆后生成的sdkToken
     */
    public static String getSdkToken(Context context) {
        return (String) PlatformSharedUtils.get(context, ACC_SHARED_NAME, SDK_TOKEN, "");
    }

    /**
     * 获取 game uid
     *
     * @return uid
     */
    public static String getLoginUid(Context context) {
        // Read from the account file with an empty default.
        return (String) PlatformSharedUtils.get(context, ACC_SHARED_NAME, LOGIN_UID, "");
    }

    /**
     * Stores the result AES-encoded in the account file; getLoginResult reverses this with
     * AESUtils.decode.
     */
    public static void setLoginResult(Context context, String loginResult) {
        putAndApply(context, ACC_SHARED_NAME,
                LOGIN_RESULT, AESUtils.encode(loginResult));
    }

    /**
     * Stored as a boolean, so isAdult has to read it with a Boolean default, as it does.
     */
    public static void setIsAdult(Context context, boolean isAdult) {
        putAndApply(context, ACC_SHARED_NAME,
                IS_ADULT, isAdult);
    }

    /**
     * A user counts as adult until a false value is stored.
     */
    public static boolean isAdult(Context context) {
        return (boolean) get(context, ACC_SHARED_NAME, IS_ADULT, true);
    }

    public static String getLoginResult(Context context) {
        // With nothing stored, the empty default is what gets passed to decode.
        String encodeVal = (String) get(context, ACC_SHARED_NAME, LOGIN_RESULT, "");
        return AESUtils.decode(encodeVal);
    }

    /**
     * 设置服务器
     *
     * @param server 服务器地址
     */
    public static void setServerUrl(Context context, String server) {
        // Debug is turned on whenever the chosen server differs from HttpRequest's base host. A
        // null server leaves the debug flag unchanged but is still written.
        if (server != null) {
            ConfigImpl.getInstance().setDebug(!server.equals(HttpRequest.getInstance().getBaseHost()));
        }
        PlatformSharedUtils.putAndApply(context, SERVER_URL, server);
    }

    /**
     * 设置为正式服
     */
    public static void setServerUrl(Context context) {
        // Forces debug off whatever the previous URL was. It stores an empty string rather than
        // removing the key, so contains still reports the key.
        ConfigImpl.getInstance().setDebug(false);
        PlatformSharedUtils.putAndApply(context, SERVER_URL, "");
    }

    /**
     * 获取服务器
     */
    public static String getServerUrl(Context context) {
        // Empty both when never set and after the no-URL overload has run.
        return (String) PlatformSharedUtils.get(context, SERVER_URL, "");
    }

    /**
     * 缓存
     *
     * @param context 上下文
     * @param key     键
     * @param obj     值
     */
    public static void putAndApply(Context context, String key, Object obj) {
        // Without a context the write is dropped after logging, and no exception reaches the
        // caller.
        if (context == null) {
            PlatformLog.e("putAndApply方法传入的context为null，请确认调用参数后调用");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        // The branch taken fixes the stored type. A later get must pass a default of the same
        // type, or SharedPreferences throws ClassCastException on read. A null value removes the
        // key, and any other object type is stored as its toString text.
        if (obj == null || obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else {
            editor.putString(key, obj.toString());
        }
        // The edit is applied asynchronously when SharedCompat found an apply method, and
        // committed synchronously otherwise.
        SharedCompat.apply(editor);
    }

    /**
     * 缓存到指定文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param obj      值
     */
    @SuppressWarnings("all")
    public static void putAndApply(Context context, String fileName, String key, Object obj) {
        // Uses the same type dispatch as the SHARED_NAME overload but against the named file. A
        // key written to one file is invisible to reads from another.
        if (context == null) {
            PlatformLog.e("putAndApply方法传入的context为null，请确认调用参数后调用");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (obj == null || obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else {
            editor.putString(key, obj.toString());
        }
        SharedCompat.apply(editor);
    }

    public static void checkEmulator(Context context, boolean isEmulator) {
        // Records whatever flag the caller passes; nothing here detects an emulator.
        putAndApply(context, IS_EMULATOR, isEmulator);
    }

    public static boolean isEmulator(Context context) {
        // Reads false until checkEmulator records true.
        return (boolean) get(context, IS_EMULATOR, false);
    }

    /**
     * Chooses between apply and commit for an editor. The method is looked up once, when the class
     * initializes, and cached in sApplyMethod.
     */
    private static class SharedCompat {
        private static final Method sApplyMethod = findApply();

        private static Method findApply() {
            try {
                // Looks for a public no-argument apply on SharedPreferences. A
                // NoSuchMethodException yields null, which sends every later apply call to commit.
                return SharedPreferences.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Invokes the cached method reflectively on the editor. Any exception is
                    // printed and the edit falls through to commit below.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Synchronous write, reached when no method was cached or when invoking it failed.
            editor.commit();
        }
    }

    /**
     * Reads from SHARED_NAME and picks the getter from the runtime type of defaultObject. A null
     * default, or any type other than String, Integer, Boolean, Float or Long, returns the default
     * even when the key exists.
     */
    @SuppressWarnings("all")
    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null) {
            PlatformLog.e("get方法传入的context为null，请确认调用参数后调用");
            return defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        // contains checks the same SHARED_NAME file, so a missing key skips the typed lookup and
        // the default comes back unchanged.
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
     * 从指定文件读取缓存
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param obj      默认值
     * @return obj
     */
    @SuppressWarnings("all")
    public static Object get(Context context, String fileName, String key, Object obj) {
        // Behaves like the SHARED_NAME get, but checks and reads the named file directly.
        if (context == null) {
            PlatformLog.e("get方法传入的context为null，请确认调用参数后调用");
            return obj;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            if (obj instanceof String) {
                return sp.getString(key, (String) obj);
            } else if (obj instanceof Integer) {
                return sp.getInt(key, (Integer) obj);
            } else if (obj instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) obj);
            } else if (obj instanceof Float) {
                return sp.getFloat(key, (Float) obj);
            } else if (obj instanceof Long) {
                return sp.getLong(key, (Long) obj);
            }
        }
        return obj;
    }

    /**
     * 设置通用版自动登陆标志
     *
     * @param commonAuto true为通用版
     */
    public static void setCommonAuto(Context context, boolean commonAuto) {
        putAndApply(context, IS_COMMON_AUTO, commonAuto);
    }

    /**
     * 判断上一次登陆是否为通用版登陆
     *
     * @return true为通用版登陆
     */
    public static boolean getCommonAuto(Context context) {
        // Reads true until setCommonAuto stores false.
        return (boolean) get(context, IS_COMMON_AUTO, true);
    }

    /**
     * 缓存
     *
     * @param key 键
     * @return 是否包含该键
     */
    public static boolean contains(Context context, String key) {
        if (context == null) {
            PlatformLog.e("contains方法传入的context为null，请确认调用参数后调用");
            // A null context answers false, the same answer as a missing key.
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 缓存
     *
     * @param key 键
     */
    public static void remove(Context context, String key) {
        if (context == null) {
            PlatformLog.e("remove方法传入的context为null，请确认调用参数后调用");
            return;
        }
        // Removes the key only from SHARED_NAME; keys kept in ACC_SHARED_NAME or
        // LAUNCHER_SHARED_NAME are untouched.
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        SharedCompat.apply(editor);
    }

    public static boolean getIsNotchScreen(Context context) {
        // Reads false until setIsNotchScreen stores true.
        return (boolean) get(context, IS_NOTCH_SCREEN, false);
    }

    /**
     * 标记历史数据已加密
     *
     * @param context 上下文
     */
    public static void setEncryptHistoryData(Context context) {
        // Only ever writes true; the flag goes away only if the key is removed.
        putAndApply(context, ENCRYPT_HISTORY_DATA, true);
    }

    /**
     * 获取是否已进行历史数据加密
     *
     * @param context 上下文
     */
    public static boolean getEncryptHistoryData(Context context) {
        return (boolean) get(context, ENCRYPT_HISTORY_DATA, false);
    }

    /**
     * 获取不授权隐私的标记。为true是不授权隐私，为false是授权隐私。
     *
     * @param context 上下文
     * @return 是否授权隐私
     */
    public static boolean getDisAuthPrivacyTag(Context context) {
        // Stored under IS_PRIVACY_AUTH in SHARED_NAME, and false when never set.
        return (boolean) get(context, IS_PRIVACY_AUTH, false);
    }

    /**
     * 设置不授权隐私的标记。为true是不授权隐私，为false是授权隐私。
     *
     * @param isDisAuth 不授权隐私的标记
     */
    public static void setDisAuthPrivacyTag(Context context, boolean isDisAuth) {
        putAndApply(context, IS_PRIVACY_AUTH, isDisAuth);
    }

    /**
     * 获取是否同意隐私协议的标记。为true是同意协议，为false是不同意授权。
     *
     * @param context 上下文
     * @return 是否同意协议
     */
    public static boolean getPrivacyIsAgree(Context context) {
        // Reads from the launcher file rather than SHARED_NAME, and returns false when the key is
        // absent.
        return (boolean) get(context, LAUNCHER_SHARED_NAME, PRIVACY_IS_AGREE, false);
    }

    /**
     * 获取安装 GUID，不存在时生成并保存
     *
     * @param context 上下文
     * @return 安装 GUID
     */
    public static String getInstallId(Context context) {
        String guid = (String) get(context, ACC_SHARED_NAME, INSTALL_ID, "");
        // Read-or-create: an absent or empty id leads to a fresh random UUID, which is saved to
        // the account file and returned.
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            // With a null context the read yields the empty default and this save is skipped, so
            // each such call returns a different UUID.
            putAndApply(context, ACC_SHARED_NAME, INSTALL_ID, guid);
        }
        return guid;
    }

    /**
     * 是否已保存安装 GUID
     * return true 为已保存
     */
    public static boolean hasInstallId(Context context) {
        String guid = (String) get(context, ACC_SHARED_NAME, INSTALL_ID, "");
        // Unlike getInstallId, this only checks for an id and never generates one.
        return !TextUtils.isEmpty(guid);
    }

    /**
     * 设置共享设备码标志
     *
     * @param context 上下文
     */
    public static void setSyncDeviceId(Context context) {
        // Only ever stores true.
        putAndApply(context, SYNC_DEVICE_ID, true);
    }

    /**
     * 获取共享设备码标志
     *
     * @param context 上下文
     * @return true  是，false 否
     */
    public static boolean getSyncDeviceId(Context context) {
        // Reads false until setSyncDeviceId has run.
        return (boolean) get(context, SYNC_DEVICE_ID, false);
    }

    public static void setIsNotchScreen(Context context, boolean isNotchScreen) {
        putAndApply(context, IS_NOTCH_SCREEN, isNotchScreen);
    }

    /**
     * 设置状态栏高度
     *
     * @param context   上下文
     * @param pxheaight 状态栏高度
     */
    public static void setStatusBarHeight(Context context, int pxheaight) {
        // Stored as an int, which is why getStatusBarHeight reads it with an Integer default.
        putAndApply(context, STATUS_BAR_HEIGHT, pxheaight);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when unset or when the context is null; the cast unboxes the Integer returned
        // by get.
        return (int) get(context, STATUS_BAR_HEIGHT, 0);
    }
}
