package com.nortator.games.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.SdkServer;

/**
 * Starts the game activity (core init, loginInit, the channel login type handed on) with the
 * server stand-in running. Robolectric keeps static state between tests, so
 * the repeat-call guards and the toast throttle are cleared first.
 */
final class AccountTestSupport {

    static Activity startGame() throws Exception {
        idle();
        if (SdkToast.isShowToastIng()) {
            SdkToast.toastDialog.dismiss();
        }
        SdkToast.toastDialog = null;
        resetGuards();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nortator.games.sdk.core.config.ConfigImpl.getInstance().setDebug(true);
        SdkServer.start();
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    /** Clears the one-second repeat-call guard, so the next API call is not dropped. */
    static void resetGuards() throws Exception {
        Field clicks = ButtonUtils.class.getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((SparseArray<?>) clicks.get(null)).clear();
        Field toast = SdkToast.class.getDeclaredField("lastClickTime");
        toast.setAccessible(true);
        toast.setLong(null, 0);
    }

    /** A channel login with the explicit type, as a signed-in start for the account jobs. */
    static LoginResultInfo signIn() throws Exception {
        List<LoginResultInfo> results = new ArrayList<>();
        resetGuards();
        DLLogin.sharedInstance().login(4, collect(results));
        LoginResultInfo info = awaitResult(results);
        resetGuards();
        return info;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    static OnLoginCallback collect(final List<LoginResultInfo> results) {
        return new OnLoginCallback() {
            @Override
            public void onResult(LoginResultInfo info) {
                results.add(info);
            }
        };
    }

    static LoginResultInfo awaitResult(final List<LoginResultInfo> results) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        return results.get(0);
    }

    /** Opens the account host the SDK asked for from the game activity. */
    static DLAccountActivity openHost(Activity game) {
        idle();
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        if (intent == null || !DLAccountActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("account page not started: " + intent);
        }
        DLAccountActivity host = Robolectric.buildActivity(DLAccountActivity.class, intent).setup().get();
        idle();
        return host;
    }

    static Fragment page(DLAccountActivity host, String tag) {
        idle();
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T view(Fragment page, String id) {
        return page.getView().findViewById(ResourcesUtil.getId(id));
    }

    static String toast() {
        idle();
        if (!SdkToast.isShowToastIng()) {
            return null;
        }
        String text = ((TextView) SdkToast.toastDialog.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"))).getText().toString();
        SdkToast.toastDialog.dismiss();
        try {
            resetGuards();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return text;
    }
}
