/*
 * Logan upload step: sendLog posts the raw bytes of one log file to the address set by setUrl,
 * then calls finish.
 */
package com.nortator.games.sdk.core.logan;

import com.dianping.logan.SendLogRunnable;
import com.nortator.games.sdk.core.utils.PlatformLog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * 把一天的日志文件 POST 到 setUrl 给出的地址
 */
public class RealSendLogRunnable extends SendLogRunnable {

    private String mUploadLogUrl;

    /**
     * Must be set before sendLog runs, because the URL is read only at send time.
     */
    public void setUrl(String url) {
        mUploadLogUrl = url;
    }

    @Override
    public void sendLog(File logFile) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUploadLogUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "binary/octet-stream");
            // The file name travels in a fileDate header, which tells the server which day's file
            // the body holds.
            connection.setRequestProperty("fileDate", logFile.getName());
            OutputStream out = connection.getOutputStream();
            // Reads the whole file into memory before writing it.
            out.write(Files.readAllBytes(logFile.toPath()));
            out.close();
            PlatformLog.d("RealSendLogRunnable", "日志上传结果, http状态码: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            PlatformLog.e("RealSendLogRunnable 日志上传异常: " + e);
        }
        // Reached after both success and caught failures, so the send ends either way.
        finish();
    }
}
