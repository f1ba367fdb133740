/*
 * init stores the Activity that download and install use. download checks the network, then starts
 * one background thread that streams the APK into a download folder under the root directory. On
 * success it hops to the UI thread to open the installer through a FileProvider URI. A static
 * isDownloading flag lets only one download run at a time, and destroy clears the stored Activity.
 */
package com.nortator.games.sdk.core.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.FileProviderUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包, 下载完成后通过 FileProvider 拉起安装
 */
public class AppDownloadUtil {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static Activity mActivity;
    private static boolean isDownloading = false;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void destroy() {
        mActivity = null;
    }

    /**
     * @param url         安装包地址
     * @param fileName    安装包文件名(不含 .apk)
     * @param description 下载说明
     * @param title       下载标题
     * @param isWifiOnly  只在 WIFI 下下载
     */
    public static void download(final String url, final String fileName, final String description, final String title, boolean isWifiOnly) {
        // Copied into a local so that a destroy during the download does not null the Activity the
        // thread uses.
        final Activity activity = mActivity;
        if (activity == null || TextUtils.isEmpty(url)) {
            PlatformLog.e("下载新版本失败: Activity 或下载地址为空");
            return;
        }
        // With isWifiOnly, any network type other than WIFI (compared ignoring case) shows a toast
        // and stops.
        if (isWifiOnly && !"WIFI".equalsIgnoreCase(HttpUtils.getNetType(activity))) {
            PlatformUtils.showToast(activity, "当前不是WIFI网络, 请连接WIFI后下载");
            return;
        }
        // A second call while a download is running only repeats the description toast.
        if (isDownloading) {
            PlatformUtils.showToast(activity, description);
            return;
        }
        isDownloading = true;
        PlatformLog.i(title + ":" + description + " url:" + url);
        PlatformUtils.showToast(activity, description);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(PlatformUtils.getRootFile(activity), "download");
                // Example: fileName "game_v2" writes download/game_v2.apk under the root; an empty
                // name falls back to update.apk and overwrites any earlier file.
                File apk = new File(dir, (TextUtils.isEmpty(fileName) ? "update" : fileName) + ".apk");
                HttpURLConnection connection = null;
                try {
                    dir.mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15 * 1000);
                    connection.setReadTimeout(15 * 1000);
                    // Any status other than 200 is thrown, so the catch below logs it and shows
                    // the failure toast.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("http " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    PlatformLog.i("新版本下载完成:" + apk.getAbsolutePath());
                    // Called from the worker thread; install itself posts to the UI thread.
                    install(activity, apk);
                } catch (Exception e) {
                    PlatformLog.e("下载新版本异常:" + e);
                    PlatformUtils.showToast(activity, "下载失败, 请稍后重试");
                } finally {
                    // Cleared in finally so that a failure does not block later downloads.
                    isDownloading = false;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void install(final Activity activity, final File apk) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = FileProviderUtils.getUriForFile(activity, apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, APK_TYPE);
                // The read permission lets the installer open the content URI, and NEW_TASK lets
                // it start as a separate task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the APK type, startActivity throws and the error is only
                // logged.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PlatformLog.e("拉起安装异常:" + e);
                }
            }
        });
    }
}
