// Stand-in for Meituan-Dianping's Logan log library (com.dianping.logan.Logan), which is not served.
// A small working replacement: w() appends one JSON line per log to a day file named yyyy-MM-dd
// under the configured path; s() uploads a day's file by HTTP POST to the given URL with the given
// headers, on a worker thread, and reports the HTTP status code. Files are kept as plain text.
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Logan {
    private static LoganConfig sConfig;
    private static OnLoganProtocolStatus sStatus;
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor();

    public static void init(LoganConfig config) {
        sConfig = config;
        new File(config.mPathPath).mkdirs();
        status("clogan_init", 0);
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        sStatus = listener;
    }

    private static void status(String cmd, int code) {
        if (sStatus != null) {
            sStatus.loganProtocolStatus(cmd, code);
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Appends on the caller's thread under this class's lock, whereas Logan queues each write to
     * its own thread and memory-mapped cache before it flushes to disk.
     */
    public static synchronized void w(String log, int type) {
        if (sConfig == null) {
            throw new IllegalStateException("Please initialize Logan first");
        }
        try {
            JSONObject line = new JSONObject();
            line.put("c", log);
            line.put("f", type);
            line.put("l", System.currentTimeMillis());
            line.put("n", Thread.currentThread().getName());
            OutputStream out = new FileOutputStream(new File(sConfig.mPathPath, today()), true);
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (Exception e) {
            status("clogan_write", -1);
        }
    }

    /**
     * Day (yyyy-MM-dd) to file size in bytes; null before init.
     */
    public static Map<String, Long> getAllFilesInfo() {
        if (sConfig == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<>();
        File[] files = new File(sConfig.mPathPath).listFiles();
        if (files != null) {
            for (File file : files) {
                info.put(file.getName(), file.length());
            }
        }
        return info;
    }

    public static void s(String[] dates, final SendLogRunnable runnable) {
        if (sConfig == null || dates == null) {
            return;
        }
        for (String date : dates) {
            final File file = new File(sConfig.mPathPath, date);
            if (file.exists()) {
                sSender.execute(new Runnable() {
                    @Override
                    public void run() {
                        runnable.setLogFile(file);
                        runnable.run();
                    }
                });
            }
        }
    }

    public static void s(final String url, final String date, final Map<String, String> headers,
                         final SendLogCallback callback) {
        if (sConfig == null) {
            return;
        }
        sSender.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                byte[] body = null;
                try {
                    File file = new File(sConfig.mPathPath, date);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "binary/octet-stream");
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                    out.close();
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int len;
                        while ((len = in.read(chunk)) != -1) {
                            buffer.write(chunk, 0, len);
                        }
                        in.close();
                        body = buffer.toByteArray();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    status("clogan_send", -1);
                }
                if (callback != null) {
                    callback.onLogSendCompleted(code, body);
                }
            }
        });
    }
}
