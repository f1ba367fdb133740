/*
 * Helpers shared by the account tests, meant to be called in order. startGame comes first, then
 * optionally signIn, then the SDK call, then openHost, page and view to reach the UI the SDK asked
 * for. Most helpers idle the main looper before they look, so queued UI work has run. toast()
 * reads the SDK's current toast text, dismisses it and resets the guards, so each toast is
 * reported once. collect and awaitResult turn the login callback into a list the test can wait on.
 */
package com.nortator.games.sdk.account;

import static com.nortator.TestSupport.await;
import static com.nortator.TestSupport.idle;
import static com.nortator.TestSupport.reset;
import static com.nortator.TestSupport.resetGuards;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.SdkServer;

/**
 * Starts the game activity (core init, loginInit, the channel login type handed on) with the
 * server stand-in running, on a freshly reset SDK.
 */
public final class AccountTestSupport {

    public static Activity startGame() throws Exception {
        // The reset runs before the server starts and the activity is built, so no SDK state from
        // an earlier test leaks in.
        reset();
        SdkServer.start();
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the init work posted during setup finish before a test calls the SDK.
        idle();
        return game;
    }

    /** A channel login with the explicit type, as a signed-in start for the account jobs. */
    public static LoginResultInfo signIn() throws Exception {
        List<LoginResultInfo> results = new ArrayList<>();
        // The guards are reset before the login and again after its result, so the caller starts
        // from the same guard state the login did.
        resetGuards();
        // Type 4 is the channel login type that the tests' successful results report.
        DLLogin.sharedInstance().login(4, collect(results));
        LoginResultInfo info = awaitResult(results);
        resetGuards();
        return info;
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
        await(() -> !results.isEmpty());
        // Only the first result counts, and any later ones are ignored.
        return results.get(0);
    }

    /** Opens the account host the SDK asked for from the game activity. */
    public static DLAccountActivity openHost(Activity game) {
        idle();
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        // Fails with the intent in the message when nothing or another activity was started,
        // rather than later on a null host.
        if (intent == null || !DLAccountActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("account page not started: " + intent);
        }
        // The host is built from the SDK's own intent, so its extras pick the page it shows.
        DLAccountActivity host = Robolectric.buildActivity(DLAccountActivity.class, intent).setup().get();
        idle();
        return host;
    }

    static Fragment page(DLAccountActivity host, String tag) {
        idle();
        // Returns null when no fragment carries that tag.
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T view(Fragment page, String id) {
        // The id is looked up by name through ResourcesUtil, and the return type is inferred from
        // the caller's variable.
        return page.getView().findViewById(ResourcesUtil.getId(id));
    }

    static String toast() {
        idle();
        // Returns null when no SDK toast is showing.
        if (!SdkToast.isShowToastIng()) {
            return null;
        }
        String text = ((TextView) SdkToast.toastDialog.findViewById(ResourcesUtil.getId("dl_sdk_core_toast_text"))).getText().toString();
        SdkToast.toastDialog.dismiss();
        try {
            // The checked exception from resetGuards becomes an AssertionError, so toast() needs
            // no throws clause.
            resetGuards();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return text;
    }
}
