// Stand-in for the Xiaomi game-center SDK's com.xiaomi.gamecenter.sdk.MiCommplatform (sign-in and
// billing service, not available here). Answers come back on the main thread, as the SDK's do:
// login succeeds with an account derived from the app's package name; pay answers unpaid (only
// test code may call setPayResult); exit answers "exit" (10001). Reported orders are kept in
// reportedOrders.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiCommplatform {
    public static final int MI_XIAOMI_LOGIN_SUCCESS = 0;
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -18003;
    public static final int MI_XIAOMI_EXIT = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static int payResult = MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;

    public final List<MiReportOrder> reportedOrders = new CopyOnWriteArrayList<MiReportOrder>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For test code only: the code every later payment answers with. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        String packageName = activity.getPackageName();
        final MiAccountInfo account = new MiAccountInfo(
                String.valueOf(packageName.hashCode() & 0x7fffffffL),
                UUID.nameUUIDFromBytes(("session:" + packageName).getBytes()).toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(MI_XIAOMI_LOGIN_SUCCESS, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = payResult;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(MI_XIAOMI_EXIT);
            }
        });
    }
}
