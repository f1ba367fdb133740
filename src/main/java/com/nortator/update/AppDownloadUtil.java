/*
 * Downloads an apk on a background thread into the app's external files directory and reports the
 * start, the running byte count and the end to the handler set by init, which must run before
 * download. An optional Wi-Fi-only rule skips the download on other networks. A non-200 response
 * ends it with only a log line, and any exception deletes the partial file without calling
 * progressFinish.
 */
package com.nortator.update;

import android.app.Activity;
import android.util.Log;

import com.nortator.games.sdk.core.network.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the game's new apk into the app's files and reports the progress through the
 * ProgressHandler registered by init.
 */
public class AppDownloadUtil {
    private static final String TAG = "AppDownloadUtil";
    private static Activity thisActivity;
    private static ProgressHandler progressHandler;

    public static void init(Activity activity, ProgressHandler handler) {
        thisActivity = activity;
        progressHandler = handler;
    }

    public static void download(final String apkUrl, final String remoteVersion, final String localVersion,
                                final String packageName, boolean downloadInWifiOnly) {
        if (downloadInWifiOnly && !"WIFI".equalsIgnoreCase(HttpUtils.getNetType(thisActivity))) {
            Log.d(TAG, "not on wifi, download skipped");
            return;
        }
        // The name joins package and remote version, for example com.example.game_1.2.0.apk; an
        // existing file with that name is overwritten.
        final File apkFile = new File(thisActivity.getExternalFilesDir(null), packageName + "_" + remoteVersion + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = packageName + " " + localVersion + " -> " + remoteVersion;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // Connecting and each read give up after 15 seconds; the timeout surfaces as
                    // an exception, which deletes the file.
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.e(TAG, "download failed, http " + conn.getResponseCode());
                        conn.disconnect();
                        return;
                    }
                    // The handler is told only after a 200 response, and this method never marks
                    // the update as forced.
                    progressHandler.progressBegin(body, false);
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int completed = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        completed += read;
                        // The handler gets the running total after every chunk of up to 8192
                        // bytes, for example 8192, then 16384, then the full size after the last
                        // short chunk.
                        progressHandler.updateProgress(body, completed);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    progressHandler.progressFinish();
                } catch (Exception e) {
                    Log.e(TAG, "download failed", e);
                    apkFile.delete();
                }
            }
        }).start();
    }
}
