/*
 * Builds the common device and app parameters sent with core tracking events as one JSON string.
 * init stores the application context and a new random start id. initOaid asks the Umeng SDK for
 * the OAID in the background. getJson combines these with PlatformSdk and DLCore configuration
 * each time it is called. All state is static, behind a lazily created singleton.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.content.Context;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 核心埋点公共参数(appinfo)
 */
public class BiCoreUtils {
    private static Context mContext;
    private static String startId = "";
    private static String oaid;

    /**
     * While SingleHolder is first initialising, getInstance() still returns null on that thread,
     * so the holder's own construction passes; any later construction, such as through reflection,
     * finds the instance and throws.
     */
    private BiCoreUtils() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 BiCoreUtils 对象!");
        }
    }

    private static class SingleHolder {
        private static final BiCoreUtils INSTANCE = new BiCoreUtils();
    }

    public static BiCoreUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Activity activity) {
        mContext = activity.getApplicationContext();
        // Each call to init replaces the start id, so every launch that calls init is tagged with
        // its own id.
        startId = UUID.randomUUID().toString();
    }

    /**
     * The OAID arrives asynchronously; "oaid" is left out of getJson() until it has.
     */
    public void initOaid(Activity activity) {
        UMConfigure.getOaid(activity.getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                oaid = s;
            }
        });
    }

    /**
     * Before init, the context-based fields fall back to empty strings; if a put throws, the keys
     * added so far are still returned.
     */
    public String getJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("installed_id", mContext != null ? PlatformSharedUtils.getInstallId(mContext) : "");
            object.put("device_id", PlatformSdk.config().deviceId());
            object.put("app_name", PlatformSdk.config().appName());
            object.put("channel", PlatformSdk.config().channel());
            object.put("channel_group", PlatformSdk.config().getChannelGroup());
            object.put("platform", DLCore.config().getPlatform());
            object.put("game_id", PlatformSdk.config().gameId());
            object.put("device_manufacturer", PlatformUtils.getManufacturer());
            object.put("device_model", PlatformUtils.getModel());
            object.put("start_id", startId);
            object.put("app_version_code", PlatformSdk.config().getVersionCode());
            object.put("app_version", PlatformSdk.config().getVersionName());
            object.put("system_version", DLCore.config().getSystemVersion());
            object.put("screen_resolution", mContext != null ? PlatformUtils.getResolution(mContext) : "");
            // Putting null removes the key in JSONObject, so network is absent rather than empty
            // before init.
            object.put("network", mContext != null ? HttpUtils.getNetType(mContext) : null);
            object.put("package_name", mContext != null ? mContext.getPackageName() : "");
            object.put("oaid", oaid);
        } catch (Exception e) {
            PlatformLog.e("BiCoreUtils -> getJson() 异常：" + e);
        }
        return object.toString();
    }
}
