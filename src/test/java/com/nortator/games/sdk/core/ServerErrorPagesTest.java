/*
 * Tests that HttpRequest intercepts special server replies and opens a page for each instead of
 * passing the reply on. A stopped service with code 30 opens ServiceErrorFragment, code 0 opens
 * TipFragment, and a frozen account on login opens LoginFreezeFragment. If no activity is left to
 * show the freeze page on, the reply ends in onFailed. The shared callback fails the test on
 * onSuccess or onFailed, so in send an intercepted reply may only reach onFinish.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.ui.fragment.LoginFreezeFragment;
import com.nortator.games.sdk.core.ui.fragment.ServiceErrorFragment;
import com.nortator.games.sdk.core.ui.fragment.TipFragment;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorPagesTest {

    /**
     * Set by onFinish and cleared at the start of each send, so every await covers only the
     * current request.
     */
    private final boolean[] finished = {false};
    /**
     * Success and failure are both treated as errors here: any reply that the core turns into a
     * page must end only in onFinish.
     */
    private final HttpRequestCallback callback = new HttpRequestCallback() {
        @Override
        public void onSuccess(String response) {
            throw new AssertionError("intercepted reply reached onSuccess: " + response);
        }

        @Override
        public void onFailed(int errorCode, String message) {
            throw new AssertionError("onFailed " + errorCode + " " + message);
        }

        @Override
        public void onFinish() {
            finished[0] = true;
        }
    };

    /**
     * The service is resumed after every test, including failed ones, so that a stop set here does
     * not change replies in later tests.
     */
    @After
    public void resume() {
        SdkServer.resumeService();
    }

    /** Sends one request and returns the page the core opened for its reply. */
    private Dialog send(boolean isGet, String path, HashMap<String, Object> args) throws Exception {
        // The flag is reset before sending; otherwise a previous request's onFinish would end the
        // wait at once.
        finished[0] = false;
        HttpOption option = new HttpOption.Builder().setUrl(HttpRequest.getInstance().getBaseUrl() + path).build();
        HttpRequest.getInstance().request(isGet, true, option, args, callback);
        // Once onFinish has run, the latest dialog is the page opened for this reply.
        TestSupport.await(() -> finished[0]);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        // The page is dismissed so none stays open, and the next send's page becomes the latest.
        page.dismiss();
        return page;
    }

    private static String text(Dialog page, String id) {
        return ((TextView) page.findViewById(ResourcesUtil.getId(id))).getText().toString();
    }

    @Test
    public void negativeCodesOpenServiceErrorFreezeAndTipPages() throws Exception {
        SdkServer.start();
        TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        DLCore.sharedInstance().coreInit(activity, null);
        HashMap<String, Object> privacy = new HashMap<>();
        privacy.put("sdktoken", "t");

        // With code 30 the reply opens the service error page, which shows the server's message.
        SdkServer.stopService(30, "服务器维护中");
        Dialog stopped = send(true, "/sdk/v2/privacy/info", privacy);
        assertTrue(stopped instanceof ServiceErrorFragment);
        assertEquals("服务器维护中", text(stopped, "dl_sdk_acc_content_text"));

        // With code 0 the same kind of reply opens a tip page instead.
        SdkServer.stopService(0, "服务暂不可用");
        Dialog tip = send(true, "/sdk/v2/privacy/info", privacy);
        assertTrue(tip instanceof TipFragment);
        assertEquals("服务暂不可用", text(tip, "dl_sdk_acc_tip_text"));
        SdkServer.resumeService();

        // The server marks account frozen-1 with a reason, a term and an appeal link; the login
        // below uses that account as miuid.
        SdkServer.freeze("frozen-1", "使用外挂", "永久冻结", "https://sdk.example/appeal");
        HashMap<String, Object> login = new HashMap<>();
        login.put("miuid", "frozen-1");
        login.put("misession", "s");
        login.put("gameid", DLCore.config().getConfigStringValue("dl_sdk_gameid"));
        login.put("deviceid", DLCore.config().deviceId());
        Dialog frozen = send(false, "/sdk/xiaomi/login", login);
        assertTrue(frozen instanceof LoginFreezeFragment);
        // The freeze page shows the reason behind its label within the account data text.
        assertTrue(text(frozen, "dl_sdk_acc_login_freeze_acc_data").contains("冻结原因：使用外挂"));

        // with no page left to open it on, a freeze reply fails as the other codes do, never succeeds
        activity.finish();
        // A separate callback records the outcome, because the shared one would throw on onFailed.
        final List<String> outcome = new ArrayList<>();
        HttpOption option = new HttpOption.Builder().setUrl(HttpRequest.getInstance().getBaseUrl() + "/sdk/xiaomi/login").build();
        HttpRequest.getInstance().request(false, true, option, login, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                outcome.add("success");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                outcome.add("failed");
            }

            @Override
            public void onFinish() {
            }
        });
        TestSupport.await(() -> !outcome.isEmpty());
        // After the first outcome the looper is idled, so a later onSuccess would still be caught
        // and would make the list longer than one.
        TestSupport.idle();
        assertEquals(Arrays.asList("failed"), outcome);
    }
}
