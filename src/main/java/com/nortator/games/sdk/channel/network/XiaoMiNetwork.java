/*
 * Exchanges a Xiaomi uid and session for a platform login at the backend's /sdk/xiaomi/login
 * endpoint. requestLogin shows a loading indicator, builds encoded headers and a parameter map
 * with the Xiaomi app id, the device and game identifiers, app info and OAID, and sends the
 * request. The loading is dismissed in onFinish. A successful body is passed, together with extras
 * and the listener, to AccountNetwork.channelCreateLoginResult; failures go to the listener when
 * one is given.
 */
package com.nortator.games.sdk.channel.network;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

public class XiaoMiNetwork {

    public static void requestLogin(final Activity activity, String uid, String sessionId, final Bundle extras, final OnRequestCallback listener) {
        PlatformSdk.showLoading(activity);
        String miGameAppId = PlatformUtils.getValue(activity, "miGameAppId");
        // A configured id may carry a "mi_" prefix, which is stripped, so "mi_123" becomes "123";
        // a value of exactly "mi_", or one without the prefix, is sent unchanged.
        if (!TextUtils.isEmpty(miGameAppId) && miGameAppId.startsWith("mi_") && miGameAppId.length()>3){
            miGameAppId = miGameAppId.substring(3);
        }

        String appinfo = BiUtils.getInstance().getJson();
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid", "device_id");
        String url = HttpRequest.getInstance().getBaseUrl() + "/sdk/xiaomi/login";
        HttpOption httpOption = new HttpOption.Builder().setUrl(url).setHeaders(headers).build();
        Map<String, Object> params = new HashMap<>();
        params.put("miuid", uid);
        params.put("misession", sessionId);
        params.put("appid", miGameAppId);
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("appinfo", appinfo);
        params.put("oaid", BiUtils.getInstance().getOAID());

        HttpRequest.getInstance().request(httpOption, params, new HttpRequestCallback() {

            @Override
            public void onFinish() {
                PlatformSdk.dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                // Parsing the response and notifying the listener are left to AccountNetwork,
                // which also receives the caller's extras bundle.
                AccountNetwork.getInstance().channelCreateLoginResult(activity, result, extras, listener);
            }

            @Override
            public void onFailed(int code, String msg) {
                // With a null listener, failures are dropped without notice.
                if (listener != null) {
                    listener.onRequestFailed(code, msg);
                }
            }
        });
    }

}
