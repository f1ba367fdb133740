/*
 * Sends the launcher's two privacy requests through the shared HttpRequest singleton and reacts to
 * their JSON replies. One fetches the privacy agreement version for the configured game and
 * channel and stores it through MyUtils, with failures only logged. The other needs a saved SDK
 * token, shows a loading indicator, asks for the agreement URL and opens it in a web view, showing
 * a toast when anything goes wrong; its onFinish callback is what hides the loading indicator.
 */
package com.nortator.games.sdk.launcher.network;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.MyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherNetwork {

    private static final String PRIVACY_URL = "/sdk/v2/privacy/info";
    private static final String SUPPORT_YSXY = "/sdkop/support/ysxy";

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and JVM class initialization makes that creation happen once.
     */
    private static class SingleHolder {
        private static final LauncherNetwork instance = new LauncherNetwork();
    }

    public static LauncherNetwork getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 请求隐私协议版本号
     */
    public void doGetPrivacyVersion(final Activity activity) {

        LauncherLog.d("开始请求隐私协议版本号: " + SUPPORT_YSXY);

        String url = HttpRequest.getInstance().getBaseUrl() + SUPPORT_YSXY;

        HttpOption option = new HttpOption.Builder()
                .setUrl(url)
                .build();

        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", PlatformSdk.config().gameId());
        params.put("channel", PlatformSdk.config().channel());

        HttpRequest.getInstance().request(true, true, option, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String result) {
                LauncherLog.d("请求隐私协议版本号成功 result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when code is missing, which lands in the catch;
                    // MyUtils.setPrivacyVersion is called only when code is 0, so any other reply
                    // leaves nothing stored.
                    if (jsonObject.length() > 0 && jsonObject.getInt("code") == 0) {
                        MyUtils.setPrivacyVersion(activity, jsonObject.optString("version_code"));
                    }
                } catch (JSONException e) {
                    LauncherLog.e("请求隐私协议版本号成功后解析异常:" + e.toString());
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                LauncherLog.e("请求隐私协议版本号失败:" + message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 请求获取隐私协议
     */
    public void getPrivacyUrl(final Activity activity) {

        LauncherLog.d("开始获取协议url: " + PRIVACY_URL);

        String sdkToken = PlatformSharedUtils.getSdkToken(activity);
        // Checked before showLoading, so a missing token returns without showing the loading
        // indicator or sending anything.
        if (TextUtils.isEmpty(sdkToken)) {
            PlatformLog.e("获取sdktoken异常，请登录后请求");
            return;
        }

        PlatformSdk.showLoading(activity);

        String url = HttpRequest.getInstance().getBaseUrl() + PRIVACY_URL;

        HttpOption option = new HttpOption.Builder()
                .setUrl(url)
                .build();

        HashMap<String, Object> params = new HashMap<>();
        params.put("sdktoken", sdkToken);

        HttpRequest.getInstance().requestNoIntercept(true, true, option, params, new HttpRequestCallback() {

            @Override
            public void onSuccess(String result) {
                LauncherLog.d("获取协议url成功 result = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when code is absent, so a reply without code takes the
                    // success branch; every non-zero code shows the generic request error toast
                    // instead of opening a page.
                    if (jsonObject.length() > 0 && jsonObject.optInt("code") == 0) {
                        String url = jsonObject.optString("url");
                        MyUtils.startWebView(activity, url);
                    } else {
                        PlatformUtils.showToast(activity, ErrorResult.REQUEST_EXCEPTION.getMessage());
                    }
                } catch (JSONException e) {
                    LauncherLog.e("获取协议url成功后解析异常:" + e);
                    PlatformUtils.showToast(activity, ErrorResult.REQUEST_EXCEPTION.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                LauncherLog.e("获取协议url失败:" + message);
                PlatformUtils.showToast(activity, ErrorResult.REQUEST_EXCEPTION.getMessage());
            }

            @Override
            public void onFinish() {
                // Dismisses the loading shown before the request; the callbacks above show their
                // toasts without touching the indicator.
                PlatformSdk.dismissLoading();
            }
        });
    }
}
