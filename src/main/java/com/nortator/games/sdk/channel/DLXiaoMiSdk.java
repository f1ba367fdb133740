/*
 * Static helpers around MiCommplatform for payment, order delivery reporting and exit. doSdkPay
 * depends on mActivity, the static activity set by init; without it the payment fails at once
 * through the DLPay callback. Payment runs on that activity's UI thread, and the Xiaomi result
 * code becomes payComplete(true) for 0 and payComplete(false) for any other value. exit hands
 * control to PlatformSdk.onExit only for one specific result code.
 */
package com.nortator.games.sdk.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.paycore.DLPay;
import com.nortator.games.sdk.paycore.callback.DLPayCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class DLXiaoMiSdk {
    private static Activity mActivity;

    public static void doSdkPay(String orderId, String userInfo, String productCode, String count) {
        // Fetched once before the asynchronous flow, so the result goes to the callback registered
        // at call time; if it is null, outcomes are only logged.
        final DLPayCallback payCallback = DLPay.sharedInstance().getPayCallback();
        if (mActivity != null) {
            //在主线程调用
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MILog.i("小米开始支付,orderId = " + orderId + ", userInfo:" + userInfo + ",productCode:" + productCode + ", count:" + count);
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    miBuyInfo.setCpOrderId(orderId);
                    miBuyInfo.setCpUserInfo(userInfo);
                    miBuyInfo.setProductCode(productCode);
                    // count must be a decimal integer string, for example "2" sets a count of 2;
                    // any other text makes parseInt throw NumberFormatException inside this
                    // UI-thread runnable.
                    miBuyInfo.setCount(Integer.parseInt(count));
                    MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                        @Override
                        public void finishPayProcess(int code) {
                            MILog.i("小米支付完成, code = " + code);
                            if (code != 0) {
                                //支付失败
                                if (payCallback == null) {
                                    return;
                                }
                                payCallback.payComplete(false);
                                return;
                            }
                            MILog.i("支付成功,orderId = " + orderId);
                            //支付成功
                            if (payCallback == null) {
                                return;
                            }
                            payCallback.payComplete(true);
                        }
                    });
                }
            });
        } else {
            MILog.e("初始化失败,无法支付.");
            if (payCallback != null) {
                payCallback.payComplete(false);
            }
        }
    }

    private static void init(Activity activity) {
        mActivity = activity;
    }

    public static void reportOrder(String cpOrderId, boolean isSuccess, String errorMsg) {
        //向小米上报订单发货结果
        MiReportOrder mMiReportOrder = new MiReportOrder();
        mMiReportOrder.setCpOrderId(cpOrderId);
        mMiReportOrder.setDelivery(isSuccess);
        // The delivery flag is always set, but an error message is attached only when it is
        // non-null and non-empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            mMiReportOrder.setErrMsg(errorMsg);
        }
        MiCommplatform.getInstance().miReportOrder(mMiReportOrder);
    }


    public static void exit(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 calls PlatformSdk.onExit; every other code does nothing in this
                // listener.
                if (code == 10001) {
                    PlatformSdk.onExit();
                }
            }
        });
    }
}
