/*
 * Asks a remote endpoint whether a newer app build exists and reports the answer. doCheckUpdate
 * stores the activity and callback in static fields. It then builds form parameters on a
 * background thread, ROT47-transforms the body, POSTs it and hands the response to
 * onCheckUpdateResult. That method reverses ROT47, parses the JSON, copies the update details into
 * public static fields, fires the callback and, while the activity is alive, shows an
 * AppUpdateDialog on the UI thread. Every failure path ends in the callback's without-update
 * method.
 */
package com.nortator.games.sdk.core.update;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.DLAppUpdateCallback;
import com.nortator.games.sdk.core.ui.AppUpdateDialog;
import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {
    /**
     * Set by doCheckUpdate and cleared by destroy; read on the worker thread and again inside the
     * UI-thread runnable.
     */
    private static Activity thisActivity;

    /**
     * Drains the stream in 1024-byte chunks and decodes the bytes with the platform default
     * charset. Any read error yields "", which later fails JSON parsing and so reports no update.
     */
    private static String convertStreamToString(InputStream input) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int count;
            while ((count = input.read(b)) != -1) {
                stream.write(b, 0, count);
            }
            stream.close();
            return new String(stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("版本更新请求 convertStreamToString 异常：" + e.toString());
        }
        return "";
    }

    /**
     * HashMap iteration order is unspecified, so the pair order can differ between calls. Only
     * values are UTF-8 URL-encoded; keys are appended as they are. If encoding throws, the pairs
     * appended so far are returned.
     */
    private static String generateHttpRequestParams(HashMap<String, String> values) {
        StringBuilder requestParams = new StringBuilder();
        try {
            int index = 0;
            Iterator iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (index > 0) {
                    requestParams.append("&");
                }
                requestParams.append(String.format("%s=%s", key, URLEncoder.encode(values.get(key), "UTF-8")));
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("版本更新请求 generateHttpRequestParams 异常：" + e.toString());
        }
        return requestParams.toString();
    }

    // ROT47 over printable ASCII ('!'..'~'); applying it twice restores the input
    private static String getRot47Encode(String str) {
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] >= '!' && charArray[i] <= '~') {
                // For example 'A' (65): 65 + 14 = 79, 79 % 94 = 79, 79 + 33 = 112, which is 'p'.
                charArray[i] = (char) (((charArray[i] + 14) % 94) + 33);
            }
        }
        return String.valueOf(charArray);
    }

    /**
     * Runs on the background thread, so the callback is always invoked off the UI thread.
     */
    private static void onCheckUpdateResult(boolean success, String result) {
        if (success) {
            try {
                // The response arrives ROT47-transformed, and the same method decodes it because
                // the transform is its own inverse.
                result = getRot47Encode(result);
                JSONObject response = new JSONObject(result);
                // A code of 0 means an update is offered; any other code reports no update.
                if (response.getInt("code") == 0) {
                    // A missing key throws JSONException and reports no update, but fields
                    // assigned before that key keep their new values.
                    appUpdateLog = response.getString("description");
                    appUpdateTitle = response.getString("title");
                    appUpdateForce = response.getBoolean("force");
                    appUpdateNewVersion = response.getString("versionname");
                    appUpdateUrl = response.getString("apkurl");
                    // The callback fires before the dialog check, so it runs whether or not a
                    // dialog appears.
                    appUpdateCallback.onCheckUpdateResultWithUpdate(appUpdateLog, appUpdateNewVersion, appUpdateUrl);

                    // The dialog is skipped when the activity is gone, for instance after destroy
                    // has cleared it.
                    if (thisActivity == null || thisActivity.isFinishing() || thisActivity.isDestroyed()) {
                        PlatformLog.ee("APP版本更新时传入的Activity为空");
                    } else {
                        thisActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AppUpdateDialog(thisActivity).show();
                            }
                        });
                    }
                } else {
                    appUpdateCallback.onCheckUpdateResultWithoutUpdate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                appUpdateCallback.onCheckUpdateResultWithoutUpdate();
            }
        } else {
            appUpdateCallback.onCheckUpdateResultWithoutUpdate();
        }
    }

    /**
     * Drops the activity reference so that a late response shows no dialog on it.
     */
    public static void destroy() {
        thisActivity = null;
    }

    public static void doCheckUpdate(final Activity activity, DLAppUpdateCallback appUpdateCallback) {
        // Activity and callback must be stored before the thread starts, because
        // onCheckUpdateResult reads these fields.
        AppUpdateUtil.thisActivity = activity;
        AppDownloadUtil.init(activity);
        AppUpdateUtil.appUpdateCallback = appUpdateCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    HashMap<String, String> params = new HashMap<>();

                    String appInfo = BiCoreUtils.getInstance().getJson();
                    String updateGameId = PlatformSdk.config().updateGameId();
                    // Falls back to the general game id when the update-specific one is null or
                    // empty.
                    params.put("gameid", TextUtils.isEmpty(updateGameId) ? PlatformSdk.config().gameId() : updateGameId);
                    params.put("channel", PlatformSdk.config().channel());
                    params.put("versioncode", "" + PlatformUtils.getVersionCode());
                    params.put("packagename", PlatformUtils.getPackageName());
                    params.put("apksignature", PlatformUtils.getApkSignatureMd5());
                    params.put("appinfo", appInfo);

                    String requestString = generateHttpRequestParams(params);
                    // The whole encoded string, including '&', '=' and '%' escapes, is
                    // ROT47-transformed, so the server must undo it before parsing the form.
                    requestString = getRot47Encode(requestString);

                    URL mURL;
                    mURL = new URL(AppUpdateConfig.CHECK_URL);
                    urlConnection = (HttpURLConnection) mURL.openConnection();
                    // Connect and read each time out after 15 seconds, and a timeout lands in the
                    // catch below.
                    urlConnection.setConnectTimeout(15 * 1000);
                    urlConnection.setReadTimeout(15 * 1000);
                    urlConnection.setUseCaches(false);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    urlConnection.connect();

                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    // After URL-encoding and ROT47 the body is printable ASCII, so the
                    // default-charset getBytes gives the same bytes on any platform.
                    outputStream.write(requestString.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    // Any status other than 200 reports no update without reading the body.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String rst = convertStreamToString(urlConnection.getInputStream());
                        onCheckUpdateResult(true, rst);
                    } else {
                        onCheckUpdateResult(false, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Exceptions from parameter building or networking also end in the
                    // without-update callback.
                    onCheckUpdateResult(false, "");
                    PlatformLog.e("版本更新请求异常：" + ex.toString());
                } finally {
                    if (urlConnection != null) {
                        // Runs on every path, releasing the connection even after an exception.
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Default title, replaced by the server's title when an update is offered.
     */
    public static String appUpdateTitle = "亲爱的玩家，新版本上线啦：";
    public static String appUpdateLog;
    public static String appUpdateNewVersion;
    public static String appUpdateUrl;
    public static boolean appUpdateForce;
    /**
     * Shared by the whole class. A second doCheckUpdate call replaces it, so the result of an
     * earlier call goes to the newer callback.
     */
    public static DLAppUpdateCallback appUpdateCallback;

}
