/*
 * Collects device, app, channel and session attributes into static fields and turns them, with a
 * few values read fresh on each call, into a JSON string for analytics events. Callers use the
 * single instance, and init must run first: until then every field keeps its declared default and
 * package_name falls back to an empty string. init also starts an asynchronous OAID lookup whose
 * result lands in a shared field, so JSON built before that callback fires carries no oaid. Both
 * getJson overloads emit the same keys and differ only in the name used for the logged-in user's
 * id.
 */
package com.nortator.games.sdk.account.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 埋点工具类
 */
public class BiUtils {
    /**
     * Kept statically after init so getNetwork and getJson can reach system services and shared
     * preferences without a context argument.
     */
    private static Context mContext;
    //安装设备id
    private static String installed_id = "";
    //设备id
    private static String device_id = "";
    //sdk版本
    private static String sdk_version = "1.0.0";
    //app应用名称
    private static String app_name = "";
    //渠道
    private static String channel = "";
    //平台
    private static String platform = DLCore.config().getPlatform();
    //游戏id
    private static String game_id = "";
    //设备型号
    private static String device_model = "";
    //厂商
    private static String device_manufacturer = "";
    //型号
    private static String device_model_v2 = "";
    //启动id
    private static String start_id = "";
    //本地时间
    private static String local_time = "";
    //app版本号
    private static String app_version_code = "";
    //app应用版本
    private static String app_version = "";
    //用户ID
    private static String user_id = "";
    //系统版本
    private static String system_version = "";
    //硬件
    private static String hardware_name = "";
    //屏幕大小
    private static String screen_size = "";
    //分辨率
    private static String screen_resolution = "";
    //网络环境
    private static String network = "";
    //渠道组
    private static String channel_group = "";
    //是否是模拟器:1.模拟器，0.真机
    private static int emulator = 0;
    //oaid
    private static String mOaid;

    private BiUtils() {
        // While the holder class is still initialising, INSTANCE is null, so the first
        // construction passes; any later construction, such as through reflection, finds the
        // instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 BiUtils 对象!");
        }
    }

    //单例 利用 静态内部类来实现
    private static class SingleHolder {
        /**
         * The JVM initialises this holder lazily and once, on the first getInstance call, which
         * gives a thread-safe singleton without locking.
         */
        private static BiUtils INSTANCE = new BiUtils();
    }

    //获取单例
    public static BiUtils getInstance() {
        return SingleHolder.INSTANCE;
    }


    /**
     * Overwrites the cached attributes each time, so calling it again refreshes them and also
     * draws a new start_id.
     */
    public void init(Context context) {
        mContext = context;
        installed_id = PlatformSharedUtils.getInstallId(context);
        device_id = PlatformSdk.config().deviceId();
        device_manufacturer = PlatformUtils.getManufacturer();
        device_model_v2 = PlatformUtils.getModel();
        sdk_version = PlatformUtils.getValue(context, "ACCOUNT_SDK_VERSION");
        app_name = PlatformSdk.config().getConfigStringValue("app_name");
        channel = PlatformSdk.config().channel();
        game_id = PlatformSdk.config().gameId();
        device_model = PlatformUtils.getManufacturer() + " " + PlatformUtils.getModel();
        // A new random UUID per init call; every event built afterwards carries this same value
        // until init runs again.
        start_id = UUID.randomUUID().toString();
        app_version_code = PlatformSdk.config().getVersionCode() + "";
        app_version = PlatformSdk.config().getVersionName();
        system_version = DLCore.config().getSystemVersion();
        // Size and resolution both come from the one resolution lookup, so the two keys always
        // carry identical text.
        screen_resolution = screen_size = PlatformUtils.getResolution(context);
        channel_group = PlatformSdk.config().getChannelGroup();
        emulator = DLCore.config().isEmulator(context) ? 1 : 0;
        // The OAID arrives through a listener, possibly after init has returned; mOaid stays null
        // until then.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                mOaid = s;
            }
        });
    }

    public String getHardwareName() {
        // CPU_ABI 为空时取 CPU_ABI2
        return TextUtils.isEmpty(Build.CPU_ABI) ? Build.CPU_ABI2 : Build.CPU_ABI;
    }

    public String getNetwork() {
        // Read on every call rather than cached in init, so each event reports the connection at
        // the time it is built; a null or empty result becomes an empty string.
        network = HttpUtils.getNetType(mContext);
        return TextUtils.isEmpty(network) ? "" : network;
    }

    public String getJson() {
        JSONObject object = new JSONObject();
        // Any exception is only logged, and the object is still returned holding the keys that
        // were put before the failure.
        try {
            object.put("installed_id", installed_id);
            object.put("device_id", device_id);
            object.put("sdk_version", sdk_version);
            object.put("app_name", app_name);
            object.put("channel", channel);
            // platform was read from DLCore when the class was first loaded, not by init.
            object.put("platform", platform);
            object.put("game_id", game_id);
            object.put("device_model", device_model);
            object.put("device_manufacturer", device_manufacturer);
            object.put("device_model_v2", device_model_v2);
            object.put("start_id", start_id);
            // local_time, user_id, hardware_name and network are looked up on each call; the other
            // values come from fields cached by init.
            object.put("local_time", AccUtils.getTime());
            object.put("app_version_code", app_version_code);
            object.put("app_version", app_version);
            object.put("user_id", AccSharedUtils.getLoginUid(mContext));
            object.put("system_version", system_version);
            object.put("hardware_name", getHardwareName());
            object.put("screen_size", screen_size);
            object.put("screen_resolution", screen_resolution);
            object.put("network", getNetwork());
            object.put("channel_group", channel_group);
            object.put("emulator", emulator);
            object.put("package_name", mContext != null ? mContext.getPackageName() : "");
            // In org.json, putting a null value removes the key, so oaid is absent from the output
            // until the OAID listener has fired.
            object.put("oaid", mOaid);
        } catch (Exception e) {
            AccLog.e("BiUtils -> getJson() 异常：" + e);
        }
        return object.toString();
    }

    /**
     * 用户ID以传入的字段名写入
     *
     * @param userid 用户ID的字段名
     * @return json 字符串
     */
    public String getJson(String userid) {
        JSONObject object = new JSONObject();
        try {
            object.put("installed_id", installed_id);
            object.put("device_id", device_id);
            object.put("sdk_version", sdk_version);
            object.put("app_name", app_name);
            object.put("channel", channel);
            object.put("platform", platform);
            object.put("game_id", game_id);
            object.put("device_model", device_model);
            object.put("device_manufacturer", device_manufacturer);
            object.put("device_model_v2", device_model_v2);
            object.put("start_id", start_id);
            object.put("local_time", AccUtils.getTime());
            object.put("app_version_code", app_version_code);
            object.put("app_version", app_version);
            // The login uid goes under the caller's key instead of user_id; a null key makes put
            // throw, which is caught below and leaves out every later key.
            object.put(userid, AccSharedUtils.getLoginUid(mContext));
            object.put("system_version", system_version);
            object.put("hardware_name", getHardwareName());
            object.put("screen_size", screen_size);
            object.put("screen_resolution", screen_resolution);
            object.put("network", getNetwork());
            object.put("channel_group", channel_group);
            object.put("emulator", emulator);
            object.put("package_name", mContext != null ? mContext.getPackageName() : "");
            object.put("oaid", mOaid);
        } catch (Exception e) {
            AccLog.e("BiUtils -> getJson() 异常：" + e);
        }
        return object.toString();
    }

    /**
     * Returns null until the listener started by init has delivered a value.
     */
    public String getOAID() {
        return mOaid;
    }

}
