/*
 * An Activity that receives results from the WeChat Open SDK. onCreate builds an IWXAPI with the
 * app id from the SDK config and hands it the launching intent; onNewIntent forwards later intents
 * to the same API. onResp branches on the response type. Auth results go to WeChatLogin or
 * WeChatShare depending on ConfigImpl.loginPlatform. Share results become a numeric code for the
 * share callback. Mini-program results are wrapped as a media message, and their errStr is shown
 * as a toast.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.core.plugins.account.WeChatLogin;
import com.nortator.games.sdk.core.plugins.share.WeChatShare;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatHandlerActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so onNewIntent reuses the instance built in onCreate; the null check there covers an
     * intent that arrives before it exists.
     */
    protected static IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is the SDK's checkSignature flag.
        wxApi = WXAPIFactory.createWXAPI(this, PlatformSdk.config().getParams(this).getWeChatAppId(),
                true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the launching one.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 1: 授权登录
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only three error codes are handled; any other auth result reaches neither
            // WeChatLogin nor WeChatShare.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // loginPlatform 1 or 3 routes to WeChatLogin and 2 to WeChatShare; any other
                    // value sends no callback for this result.
                    if (ConfigImpl.loginPlatform == 1 || ConfigImpl.loginPlatform == 3) {
                        // The COMMAND_SENDAUTH type check above is what makes this a SendAuth.Resp
                        // carrying the auth code.
                        WeChatLogin.getInstance().loginSuccess(((SendAuth.Resp) resp).code);
                    } else if (ConfigImpl.loginPlatform == 2) {
                        WeChatShare.getInstance().loginSuccess(((SendAuth.Resp) resp).code);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (ConfigImpl.loginPlatform == 1 || ConfigImpl.loginPlatform == 3) {
                        WeChatLogin.getInstance().loginCancel();
                    } else if (ConfigImpl.loginPlatform == 2) {
                        WeChatShare.getInstance().loginCancel();
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (ConfigImpl.loginPlatform == 1 || ConfigImpl.loginPlatform == 3) {
                        WeChatLogin.getInstance().loginFailed();
                    } else if (ConfigImpl.loginPlatform == 2) {
                        WeChatShare.getInstance().loginFailed();
                    }
                    break;
                default:
                    break;
            }
        // 2: 分享消息
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Result codes: ERR_OK gives 0, ERR_USER_CANCEL gives 2, and any other code, for
            // example ERR_AUTH_DENIED, gives 1.
            OnShareCallback shareCallback = WeChatShare.getInstance().getShareCallback();
            if (shareCallback != null) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        shareCallback.onResult(0);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        shareCallback.onResult(2);
                        break;
                    default:
                        shareCallback.onResult(1);
                        break;
                }
            } else {
                PlatformLog.e("微信分享 OnShareCallback 对象为空,无法回调");
            }
        // 19: 拉起小程序
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // extMsg may be null; that null is passed on into the message and the JSON parse
            // below.
            String payload = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            WXAppExtendObject appExtendObject = new WXAppExtendObject();
            appExtendObject.extInfo = payload;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = appExtendObject;
            // The message goes to onShowMessageFromWXReq, which is empty here and only does
            // something if a subclass overrides it.
            onShowMessageFromWXReq(msg);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(payload);
                // optString returns an empty string when errStr is absent, so a valid JSON object
                // without that key still reaches showToast.
                String errStr = jsonObject.optString("errStr");
                PlatformUtils.showToast(this, errStr);
            } catch (JSONException | NullPointerException e) {
                // An extMsg that is missing or not JSON shows no toast.
                PlatformLog.e("小程序返回 extMsg 解析异常:" + e);
            }

        }
    }

    /**
     * Empty hook that receives the wrapped mini-program extMsg; it is public and the class is not
     * final, so a subclass can override it.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

    }
}
