/*
 * Payment entry point that keeps all of its state in static fields, so the single instance handed
 * out by sharedInstance shares it. payInit stores the activity and callback and runs plugin setup,
 * and pay and restore refuse to act until that setup has succeeded. pay hands the token to the UI
 * thread. There it picks one outcome: report failure, block a minor with a tip dialog, open the
 * checkout desk plugin, or send a network request with the first listed pay type.
 */
package com.nortator.games.sdk.paycore;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.autosize.AutoSizeConfig;
import com.nortator.games.sdk.core.ui.fragment.TipFragment;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.paycore.callback.DLPayCallback;
import com.nortator.games.sdk.paycore.network.PayNetwork;
import com.nortator.games.sdk.paycore.plugins.ChanelPlugin;
import com.nortator.games.sdk.paycore.plugins.DLDeskPlugin;
import com.nortator.games.sdk.paycore.plugins.PayPluginsUtils;

public class DLPay {

    private static boolean isInit;

    private static Activity mActivity;
    private static DLPayCallback payCallback;

    private DLPay() {
        // While SingleHolder is first being initialised this call still sees a null INSTANCE, so
        // the first construction passes. Any later construction, such as a reflective one, finds
        // the instance and throws.
        if (DLPay.sharedInstance() != null) {
            // 非常规手段强制使用反射机制创建对象
            throw new RuntimeException("禁止使用反射来创建 DLPay 对象!");
        }
    }

    public static DLPay sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final DLPay INSTANCE = new DLPay();
    }

    public void destroy() {
        PayPluginsUtils.destroy();
    }

    public DLPayCallback getPayCallback() {
        return payCallback;
    }

    public void pay(final String token) {
        // isInit is set only by payInit, so it stays false if plugin setup failed.
        if (!isInit || mActivity == null) {
            PayLog.e("初始化失败，不允许执行支付");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    PayLog.e("支付参数错误，token为空");
                    // Only the empty-token case reports failure through the callback registered in
                    // payInit.
                    getPayCallback().payComplete(false);
                } else if (!PlatformSharedUtils.isAdult(mActivity)) {
                    PayLog.e("玩家未成年,被限制支付");
                    // The dialog is shown on the current top activity rather than on mActivity,
                    // and no callback is made in this branch.
                    new TipFragment(AutoSizeConfig.getInstance().getTopActivity())
                            .setTitle("温馨提示")
                            .setMessage("根据国家对未成年防沉迷健康上网规定，未成年用户无法在本游戏使用充值服务，感谢您的理解。")
                            .show();
                } else if (PayPluginsUtils.getDesk() != null) {
                    // A configured desk plugin takes precedence over choosing a pay type directly.
                    PayLog.i("跳转收银台");
                    DLDeskPlugin.pay(mActivity, token);
                } else {
                    PayLog.i("当前支持的支付方式：" + PayPluginsUtils.getPayTypes());
                    // With no pay types the method returns without notifying the callback.
                    if (PayPluginsUtils.getPayTypes().size() < 1) return;
                    // For pay types [3, 7] the request is sent with 3.
                    int payType = PayPluginsUtils.getPayTypes().get(0);//默认使用第一个
                    PayNetwork.getInstance().payRequest(mActivity, payType, token);
                }
            }
        });
    }

    public void payInit(Activity activity, DLPayCallback callback) {
        mActivity = activity;
        payCallback = callback;
        if (!isInit) {
            // Setup is retried on each payInit until it returns true. After that, later calls only
            // replace the activity and callback.
            isInit = PayPluginsUtils.init(activity);
        }
    }

    public void restore() {
        if (!isInit) {
            PayLog.e("初始化失败，不允许执行补单");
            return;
        }
        // Uses the same first pay type that pay() defaults to and, like pay(), does nothing
        // without one.
        if (PayPluginsUtils.getPayTypes().size() < 1) return;
        ChanelPlugin.restore(PayPluginsUtils.getPayTypes().get(0));
    }
}
