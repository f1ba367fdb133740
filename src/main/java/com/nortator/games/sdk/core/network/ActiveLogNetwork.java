/*
 * Sends a one-time app-activation event. upload stops early when an install id is already stored.
 * Otherwise getLogInfo builds a JSON log record, and upload posts it through the shared
 * HttpRequest singleton with encryption and response interception on. The three time helpers each
 * build a DLTime in the device's default time zone: getTime uses the current time, getStartTime
 * uses DLCore.startTime and getInstallTime uses the package's first install time. The request
 * callback only logs the outcome and does nothing in onFinish.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.DLTime;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveLogNetwork {

    private static final String TAG = "ActiveLogNetwork";
    private static final String TAG_VALUE = "event_client";
    private static final String EVENT_TYPE_VALUE = "app_activate";
    /**
     * Passed as a complete URL rather than built from HttpRequest.getBaseUrl, so a stored server
     * URL does not change where this log goes.
     */
    private static final String REQUEST_URL = "https://event.sdk-host.example/__enc/bigdata/log/client/sdk";

    public static void upload(Context context) {
        // A stored install id is taken to mean the activation log was already sent, so whatever
        // stores that id decides whether this upload ever runs again.
        if (PlatformSharedUtils.hasInstallId(context)) {//已经上传了激活日志
            return;
        }
        // HttpUtils builds the header map from the two named app-info fields, and it is attached
        // to the option as the same map object.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("appinfo.oaid", "appinfo.device_id");
        HttpOption httpOption = new HttpOption.Builder().setUrl(REQUEST_URL).setHeaders(headers).build();
        HashMap<String, Object> postData = new HashMap<>();
        JSONObject logInfo = getLogInfo(context);
        postData.put("loginfo", logInfo);
        // The body has only the top-level keys loginfo and msgtype, so HttpRequest's device-id
        // check, which looks for top-level deviceid or appinfo keys, does not reject it even when
        // the device id is unknown; appinfo sits inside loginfo.
        postData.put("msgtype", 2);
        // This overload means POST, encrypted and intercepted; callbacks arrive on the main
        // thread, with onFinish before onSuccess or onFailed.
        HttpRequest.getInstance().request(httpOption, postData, new HttpRequestCallback() {
            @Override
            public void onFailed(int errorCode, String message) {
                PlatformLog.i("激活日志上传失败 errorCode:"+errorCode+",message:"+message);
            }

            @Override
            public void onSuccess(String response) {
                PlatformLog.i("激活日志上传成功 result:"+response);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private static JSONObject getLogInfo(Context context) {
        JSONObject logInfo = new JSONObject();
        String appInfo = BiCoreUtils.getInstance().getJson();
        // A new random UUID is made on each call, so every upload attempt carries a different
        // start_id.
        String startId = UUID.randomUUID().toString();
        String startTime = getStartTime();
        try {
            logInfo.put("tag", TAG_VALUE);
            logInfo.put("time", getTime());
            logInfo.put("game_id", PlatformSdk.config().gameId());
            logInfo.put("start_id", startId);
            logInfo.put("start_time", startTime);
            logInfo.put("install_id", PlatformSharedUtils.getInstallId(context));
            logInfo.put("install_time", getInstallTime(context));
            logInfo.put("event_type", EVENT_TYPE_VALUE);
            logInfo.put("channel", PlatformSdk.config().channel());
            logInfo.put("channel_group", PlatformSdk.config().getChannelGroup());
            logInfo.put("appinfo", appInfo);
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked, so it escapes upload on the caller's thread
            // before any request is started.
            throw new RuntimeException(e);
        }
        return logInfo;
    }
    private static String getTime() {
        DLTime dlTime = new DLTime(new Date(System.currentTimeMillis()), TimeZone.getDefault());
        return dlTime.getTime();
    }
    private static String getStartTime() {
        // DLCore.startTime is read as epoch milliseconds and formatted like the other timestamps.
        long startTime = DLCore.startTime;
        DLTime dlTime = new DLTime(new Date(startTime), TimeZone.getDefault());
        return dlTime.getTime();
    }
    private static String getInstallTime(Context context) {
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            // Flags 0 request no extra package detail; only firstInstallTime, in epoch
            // milliseconds, is used.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            PlatformLog.d(TAG, "First Install Time: " + packageInfo.firstInstallTime);
            DLTime dlTime = new DLTime(new Date(firstInstallTime), TimeZone.getDefault());
            return dlTime.getTime();
        } catch (Exception e) {
            PlatformLog.d(TAG, "Exception occurred in getting app version");
        }
        // If package info can't be read, install_time is an empty string rather than the log being
        // abandoned.
        return "";
    }
}
