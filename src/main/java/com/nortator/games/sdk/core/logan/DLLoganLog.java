/*
 * Wraps the Logan library to write encrypted local logs and upload them. initLogan configures the
 * log files under the app's files directory and sets a flag; until it has run, w() drops every
 * line. sendByDefault builds the upload URL and reads the app version info. It collects one date
 * per stored log file, or uses today's date if Logan returns no file info, and sends each date as
 * a separate request carrying app, user and device fields. A shared isFailed flag and each
 * request's index decide which result reaches the caller's DLLogCallback.
 */
package com.nortator.games.sdk.core.logan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.dianping.logan.OnLoganProtocolStatus;
import com.dianping.logan.SendLogCallback;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DLLoganLog {

    private static final String TAG = "DLLoganLog";
    // 本地文件路径
    private static final String FILE_NAME = "dl_logan";
    /// 上传日志
    private static final String LOG_URL = "/sdkop/logan/upload.json";


    /**
     * Set only by initLogan and never cleared; w() checks it so that logging before init does
     * nothing.
     */
    private static boolean isInited = false;


    /**
     * 加密信息
     */
    private static final String ENCRYPT_SECRET_KEY = "YOUR_16_BYTE_KEY";

    private static final String ENCRYPT_IV16 = "0000000000000000";


    private DLLoganLog() {
        // During SingleHolder's initialization sharedInstance() still returns null, so only a
        // second construction throws.
        if (sharedInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DLLoganLog 对象!");
        }

        mSendLogRunnable = new RealSendLogRunnable();
    }

    private static class SingleHolder {
        private static final DLLoganLog INSTANCE = new DLLoganLog();
    }

    public static DLLoganLog sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Final, and assigned in the constructor after the guard; sendByDefault stores the upload URL
     * on it through setUrl.
     */
    private final RealSendLogRunnable mSendLogRunnable;


    public void initLogan(Context context) {
        // Both the cache path and the log path are under the app's private files directory, with
        // log files kept in the dl_logan subpath.
        LoganConfig config = new LoganConfig.Builder()
                .setCachePath(context.getFilesDir().getAbsolutePath())
                .setPath(context.getFilesDir().getAbsolutePath() + File.separator + FILE_NAME)
                .setEncryptKey16(ENCRYPT_SECRET_KEY.getBytes())
                .setEncryptIV16(ENCRYPT_IV16.getBytes())
                .build();
        Logan.init(config);
        // Set right after Logan.init, so w() calls from this point on are written.
        isInited = true;

        // The listener only logs each protocol command and status code; nothing acts on them.
        Logan.setOnLoganProtocolStatus(new OnLoganProtocolStatus() {
            @Override
            public void loganProtocolStatus(String cmd, int code) {
                PlatformLog.d(TAG, "clogan > cmd : " + cmd + " | code : " + code);
            }
        });
    }


    public static void w(String log, DLLoganType type) {
        if (!isInited) {
            return;
        }
        try {
            // Logan stores the type's numeric code, for example 13 for ERROR. Any Throwable from
            // Logan is swallowed, so a logging call never propagates an error to its caller.
            Logan.w(log, type.getType());
        } catch (Throwable tr) {

        }
    }


    private String[] getLogFilesInfo(String defaultDate) {
        // The keys are the log file dates. A null map falls back to a one-element array holding
        // defaultDate. An empty map gives an empty array, so sendByDefault sends nothing and never
        // calls back.
        Map<String, Long> filesInfo = Logan.getAllFilesInfo(); // 获取所有日志信息
        int index = 0;
        if (filesInfo != null) {
            StringBuilder builder = new StringBuilder();
            // Sized to the map so each key fills one slot, in the map's iteration order.
            String[] date = new String[filesInfo.size()];
            for (Map.Entry<String, Long> fileInfo : filesInfo.entrySet()) {
                builder.append("文件日期：").append(fileInfo.getKey()).append("  文件大小（bytes）：").append(fileInfo.getValue()).append("\n");
                date[index++] = fileInfo.getKey();
            }
            PlatformLog.i("上传的log：" + builder.toString());
            return date;
        }

        return new String[]{defaultDate};
    }

    private void send(String url, String date, String appId, String unionId, String deviceId, String buildVersion, String appVersion, SendLogCallback callback) {
        Map<String, String> sendInfo = new HashMap<>();
        sendInfo.put("fileDate", date);// （根据日期发送日志），"yyyy-MM-dd"
        sendInfo.put("appId", appId);//  appid
        sendInfo.put("unionId", unionId);// 用户UID
        sendInfo.put("deviceId", deviceId);// 设备唯一ID
        sendInfo.put("buildVersion", buildVersion);// build Version
        sendInfo.put("appVersion", appVersion);// APP版本号
        sendInfo.put("platform", "1");// 平台 android
        // One upload request per date, with sendInfo as its fields; callback receives that
        // request's HTTP status and body.
        Logan.s(url, date, sendInfo, callback);
    }

    // 单文件发送
    private void sendLog() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        Logan.s(new String[]{dateFormat.format(new Date(System.currentTimeMillis()))}, mSendLogRunnable);
    }


    /**
     * Shared by every callback of a sendByDefault run and reset at the start of each run, so
     * overlapping runs share one flag.
     */
    private static boolean isFailed = false;

    public void sendByDefault(final Context context, final DLLogCallback logCallback) {
        // The base URL comes from HttpRequest, with the fixed upload path appended.
        String url = HttpRequest.getInstance().getBaseUrlNoENC(context) + LOG_URL;
        PlatformLog.i("upload log url:" + url);

        mSendLogRunnable.setUrl(url);

        // These stay empty strings if the package lookup fails, and are sent that way.
        String appVersion = "", appBuild = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            // versionCode is sent as buildVersion and versionName as appVersion, following the
            // argument order of send.
            appBuild = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            PlatformLog.e(e);
        }
        String[] logFilesDate = getLogFilesInfo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));// 日志文件
        final int fileNumber = logFilesDate.length;

        isFailed = false;

        int index = 0;
        for (final String date : logFilesDate) {
            // This is true only if a failure callback has already run by the time the loop reaches
            // the next date; otherwise every date is sent.
            if (isFailed) {
                PlatformLog.d(TAG, "日志上传中断");
                break;
            }

            // 结果只在最后一个文件上传完成或上传失败时回调
            final int fileIndex = index;
            send(url, date, PlatformSdk.config().gameId(), PlatformSharedUtils.getLoginUid(context), DLCore.config().deviceId(), appBuild, appVersion, new SendLogCallback() {
                @Override
                public void onLogSendCompleted(int statusCode, byte[] bytes) {
                    String str = "";
                    if (bytes != null) {
                        str = new String(bytes);
                    }
                    PlatformLog.d(TAG, "日志上传结果, http状态码: " + statusCode + ", 详细: " + str);

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // With 3 files, successes at index 0 and 1 return quietly and only index 2
                        // reports true, unless a file failed before it. The first failure reports
                        // false at once; later results report nothing.
                        if (fileIndex < fileNumber - 1 || isFailed) {
                            return;
                        }
                    } else if (isFailed) {
                        return;
                    } else {
                        isFailed = true;
                    }

                    if (logCallback != null) {
                        // Results are handled in arrival order. If index 2 succeeds before index 0
                        // fails, the caller first gets true and then false.
                        logCallback.onResult(statusCode == HttpURLConnection.HTTP_OK);
                    }
                }
            });
            index++;

        }
    }


}
