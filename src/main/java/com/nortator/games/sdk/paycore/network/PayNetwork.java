/*
 * Requests payment parameters from the server and hands the answer to the matching payment plugin.
 * payRequest needs a stored SDK token; it shows loading and posts the sdk token, pay token, pay
 * type and a channel-specific extra JSON string from getExtra to the base URL plus PAY_URL. On
 * success it passes the body to handleResult. handleResult checks the response code and either
 * calls a plugin directly (WX, ALI, UNION, JD, ANCHOR) or delegates the whole response to
 * ChanelPlugin.doSdkPay. Loading is dismissed 1.5 s after the request finishes, and also at once
 * on a non-zero server code.
 */
package com.nortator.games.sdk.paycore.network;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.paycore.PayLog;
import com.nortator.games.sdk.paycore.base.DLPayType;
import com.nortator.games.sdk.paycore.plugins.AliPlugin;
import com.nortator.games.sdk.paycore.plugins.AnchorPlugin;
import com.nortator.games.sdk.paycore.plugins.ChanelPlugin;
import com.nortator.games.sdk.paycore.plugins.JdPlugin;
import com.nortator.games.sdk.paycore.plugins.KSPlugin;
import com.nortator.games.sdk.paycore.plugins.UnionPlugin;
import com.nortator.games.sdk.paycore.plugins.WXPlugin;
import com.nortator.games.sdk.paycore.plugins.YYBPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道网络请求
 */
public class PayNetwork {

    public static final String PAY_URL = "/sdk/pay/info";

    // 获取单例类
    private static class SingleHolder {
        /**
         * The holder class is initialised on the first getInstance call, which the JVM does once,
         * so the single instance is built lazily.
         */
        private static final PayNetwork instance = new PayNetwork();
    }

    public static PayNetwork getInstance() {
        return SingleHolder.instance;
    }

    /**
     * While the holder is being initialised its field is still null, so this check passes for that
     * one construction; any later construction, such as one through reflection, sees the instance
     * and throws.
     */
    private PayNetwork() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 PayNetwork 对象!");
        }
    }

    /**
     * pay param for server
     *
     * @param activity Activity
     * @param payType  int
     * @return String
     */
    private String getExtra(Activity activity, int payType) {
        // Builds the extra JSON the server needs per channel, branching on DLPayType ids; a type
        // with no branch here, such as ALI (11), XIAOMI or ANCHOR, yields the string "{}".
        JSONObject json = new JSONObject();
        try {
            if (DLPayType.WX.getId() == payType) {
                // 微信
                String wxAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_wechat_appid");
                json.put("appid", wxAppId);
            } else if (DLPayType.UNION.getId() == payType) {
                String unionAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_union_appid");
                json.put("appid", unionAppId);
                // UNION sends the WeChat app id as subappid, which fits handleResult always
                // starting UnionPlugin with its WeChat channel constant.
                String wxAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_wechat_appid");
                json.put("subappid", wxAppId);
            } else if (DLPayType.JD.getId() == payType) {
                // 京东
                String jdAppid = PlatformSdk.config().getConfigStringValue("dl_sdk_jd_appid");
                json.put("appid", jdAppid);
            } else if (DLPayType.VIVO.getId() == payType) {
                // Vivo is the only branch that reads its app id from the Activity instead of the
                // SDK config; the cp id still comes from config.
                String vivoAppId = PlatformUtils.getValue(activity, "vivoUnionAppId");
                json.put("appid", vivoAppId);
                String vivoCpId = PlatformSdk.config().getConfigStringValue("dl_sdk_vivo_cpid");
                json.put("cpid", vivoCpId);
            } else if (DLPayType.DOUYIN.getId() == payType) {
                // 字节
                String dyAppId = PlatformSdk.config().getConfigStringValue("app_id");
                // Douyin reads the generic app_id config key rather than a dl_sdk_ prefixed one.
                json.put("appid", dyAppId);
            } else if (DLPayType.BILIBILI.getId() == payType) {
                // 指定 BS AppId
                String bsAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_bs_app_id");
                json.put("appid", bsAppId);
            } else if (DLPayType.KUAISHOU.getId() == payType) {
                // 快手
                String ksAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_ks_app_id");
                json.put("ksappid", ksAppId);
                // KSPlugin.getChanel returns an empty string when the Kuaishou class is absent,
                // the reflective call throws, or it returns null, so kschannelid may be sent
                // empty.
                String channelId = KSPlugin.getChanel();
                json.put("kschannelid", channelId);
            } else if (DLPayType.HUAWEI.getId() == payType) {
                // 华为
                String hwAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_hw_appid");
                json.put("appid", hwAppId);
                String hwCpId = PlatformSdk.config().getConfigStringValue("dl_sdk_hw_cpid");
                json.put("payid", hwCpId);
            } else if (DLPayType.OPPO.getId() == payType) {
                // OPPO
                String oppoAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_oppo_appid");
                json.put("appid", oppoAppId);
            } else if (DLPayType.HONOR.getId() == payType) {
                // 荣耀
                String honorAppId = PlatformSdk.config().getConfigStringValue("dl_sdk_honor_app_id");
                json.put("appid", honorAppId);
            } else if (DLPayType.YYB.getId() == payType) {
                // 应用宝
                String ysdk = YYBPlugin.getPayParams();
                // getPayParams must return JSON object text; a parse failure is caught below and
                // rethrown unchecked, so it escapes payRequest before any request is sent.
                JSONObject ysdkJson = new JSONObject(ysdk);

                // The YSDK camelCase keys are renamed to lowercase server keys; optString gives an
                // empty string for any missing key, so absent values are sent as empty fields.
                json.put("openid", ysdkJson.optString("openId"));
                json.put("openkey", ysdkJson.optString("openKey"));
                json.put("appid", ysdkJson.optString("appId"));
                json.put("pf", ysdkJson.optString("pf"));
                json.put("pfkey", ysdkJson.optString("pfKey"));
                json.put("loginmethod", ysdkJson.optString("loginMethod"));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    /**
     * handle result data
     *
     * @param activity Activity
     * @param payType  int
     * @param data     String
     */
    private void handleResult(Activity activity, int payType, String data) {
        // Any exception here, such as unparsable data, a missing or non-integer code, or a missing
        // payinfo, ends in the catch below with a log and a generic error toast.
        try {
            JSONObject jsonObj = new JSONObject(data);
            // An empty object {} shows the generic error toast without logging.
            if (jsonObj.length() > 0) {
                int code = jsonObj.getInt("code");
                // Only code 0 counts as success; any other code shows the message field, which
                // optString turns into an empty string when missing.
                if (code == 0) {
                    if (DLPayType.WX.getId() == payType) {
                        JSONObject payInfo = jsonObj.getJSONObject("payinfo");

                        // WeChat fields are passed through as strings; missing ones become empty
                        // strings rather than failing.
                        WXPlugin.pay(
                                payInfo.optString("partnerid"),
                                payInfo.optString("noncestr"),
                                payInfo.optString("package"),
                                payInfo.optString("prepayid"),
                                payInfo.optString("timestamp"),
                                payInfo.optString("sign")
                        );
                    } else if (DLPayType.ALI.getId() == payType) {
                        JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                        String details = payInfo.optString("orderinfo");

                        AliPlugin.pay(details);
                    } else if (DLPayType.UNION.getId() == payType) {
                        JSONObject payInfo = jsonObj.getJSONObject("payinfo");
                        // UNION needs payinfo.apppayrequest as an object; it is passed on as JSON
                        // text together with the WeChat channel constant.
                        JSONObject orderInfo = payInfo.getJSONObject("apppayrequest");

                        UnionPlugin.pay(orderInfo.toString(), UnionPlugin.UNIONPAY_CHANNEL_WEIXIN);
                    } else if (DLPayType.JD.getId() == payType) {
                        JSONObject payInfo = jsonObj.getJSONObject("payinfo");

                        JdPlugin.pay(
                                payInfo.optString("orderid"),
                                payInfo.optString("merchant"),
                                payInfo.optString("appid")
                        );
                    } else if (DLPayType.ANCHOR.getId() == payType) {
                        JSONObject payInfo = jsonObj.getJSONObject("payinfo");

                        AnchorPlugin.pay(payInfo.toString());
                    } else {
                        // Every other type, including unknown ids, goes to ChanelPlugin with the
                        // whole response, not just payinfo; ChanelPlugin ignores ids it has no
                        // branch for.
                        ChanelPlugin.doSdkPay(payType, jsonObj);
                    }
                } else {
                    String msg = jsonObj.optString("message");
                    // Dismissed here at once; onFinish still calls dismissLoading again 1.5 s
                    // later.
                    PlatformSdk.dismissLoading();
                    PlatformUtils.showToast(activity, msg);
                    PayLog.e("pay request error(code != 0)");
                }
            } else {
                PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
            }
        } catch (Exception e) {
            PayLog.e("pay request error: " + e.toString());
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
        }
    }

    public void payRequest(final Activity activity, final int payType, String token) {
        PayLog.d("获取支付参数-> payType:" + payType + " token: " + token);
        String userToken = PlatformSharedUtils.getSdkToken(activity);
        // Without a stored SDK token the call returns after a log only: no loading, no request and
        // no toast, so the caller gets no feedback.
        if (TextUtils.isEmpty(userToken)) {
            PayLog.e("未登录游戏，sdk token 为空");
            return;
        }

        PlatformSdk.showLoading(activity);
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid", "device_id");
        String url = HttpRequest.getInstance().getBaseUrl() + PAY_URL;
        HttpOption option = new HttpOption.Builder().setUrl(url).setHeaders(headers).build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdktoken", userToken);
        params.put("paytoken", token);
        params.put("paytype", payType);
        params.put("extra", getExtra(activity, payType));      // other params for pay
        HttpRequest.getInstance().request(option, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // 请求结果, 进行处理
                PayLog.d("获取支付参数，结果：" + result);
                // handleResult uses the payType captured here, so the response is read with that
                // channel's keys whatever the server returns.
                handleResult(activity, payType, result);
            }

            @Override
            public void onFailed(int code, String result) {
                PayLog.d("获取支付参数，失败 code：" + code + ",message:" + result);
                PlatformUtils.showToast(activity, result);
            }

            // new Handler() binds to the calling thread's Looper, so onFinish must run on a thread
            // that has one; dismissal comes 1500 ms after finish whether the request succeeded or
            // failed.
            @Override
            public void onFinish() {
                // 请求完成, 关闭loading 框
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlatformSdk.dismissLoading();
                    }
                }, 1500L);
            }
        });
    }
}
