/*
 * Robolectric tests of real-name authentication and the anti-addiction data. One test fills in the
 * auth page opened by DLAccount.authRealName, checks its validation toasts and the answer, and
 * then checks the result page on the next call and a minor's next login. Another checks that
 * JsonParseUtils.updateRealNameData writes into the stored login-result JSON. The last checks that
 * AuthTimer asks the server once the refresh interval drops below the time already counted, seen
 * through a debug log line naming the anti-indulgence path.
 */
package com.nortator.games.sdk.account;

import static com.nortator.TestSupport.await;
import static com.nortator.TestSupport.idle;
import static com.nortator.TestSupport.resetGuards;
import static com.nortator.games.sdk.account.AccountTestSupport.openHost;
import static com.nortator.games.sdk.account.AccountTestSupport.page;
import static com.nortator.games.sdk.account.AccountTestSupport.signIn;
import static com.nortator.games.sdk.account.AccountTestSupport.startGame;
import static com.nortator.games.sdk.account.AccountTestSupport.toast;
import static com.nortator.games.sdk.account.AccountTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.JsonParseUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Job 7, then job 9: the auth page refuses an empty name and a bad id number, sends a good one
     * (a minor's) and answers the callback; the next call shows the result page. The minor's next
     * login carries anti-addiction status 1, which this channel build leaves to the channel: the
     * login succeeds and no tip or timer page is opened.
     */
    @Test
    public void authThenMinorLogin() throws Exception {
        Activity game = startGame();
        signIn();
        RealNameInfo[] result = new RealNameInfo[1];
        // The one-element array receives the callback's info and stays null until the SDK answers.
        DLAccount.sharedInstance().authRealName(info -> result[0] = info);
        DLAccountActivity host = openHost(game);
        Fragment auth = page(host, "AUTH_REAL_NAME");
        EditText name = view(auth, "dl_sdk_acc_auth_name");
        EditText id = view(auth, "dl_sdk_acc_auth_id_number");
        View commit = view(auth, "dl_sdk_acc_auth_commit");
        // Committing with both fields empty is refused for the missing name first.
        commit.performClick();
        assertEquals("姓名不能为空", toast());
        name.setText("张三");
        // Differs from the accepted number only in its last character, and the page refuses it.
        id.setText("110101201506010013");
        // Keeps each commit click 510 ms after the previous step.
        Thread.sleep(510);
        commit.performClick();
        assertEquals("请输入正确的身份证号", toast());
        id.setText("110101201506010010");
        Thread.sleep(510);
        commit.performClick();
        await(() -> result[0] != null);
        // The answer carries status 1, the entered name and a non-adult flag, and the host closes.
        assertEquals(1, result[0].getStatus());
        assertEquals("张三", result[0].getName());
        assertFalse(result[0].isAdult());
        assertTrue(host.isFinishing());

        resetGuards();
        // A second call on an authenticated account opens the result page instead of the form, so
        // the callback is left empty.
        DLAccount.sharedInstance().authRealName(info -> { });
        DLAccountActivity second = openHost(game);
        Fragment page = page(second, "REAL_NAME_RESULT");
        assertEquals("已实名认证", ((TextView) view(page, "dl_sdk_acc_auth_result_text")).getText().toString());
        assertEquals("真实姓名：张三", ((TextView) view(page, "dl_sdk_acc_auth_result_name")).getText().toString());

        assertEquals(0, signIn().getResultCode());
        // The new login stores anti-addiction status 1 in the SQLite real-name record.
        assertEquals(1, SqliteUtils.getInstance().getRealNameInfo(game).getAntiAddictionStatus());
        idle();
        // After idling, no activity was started from the game, so no tip or timer page was shown.
        assertNull(Shadows.shadowOf(game).peekNextStartedActivity());
    }

    /** Updating the stored real-name data keeps each description in its own entry. */
    @Test
    public void storedRealNameUpdateKeepsAntiAddictionDesc() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the stored login result with an anti-indulgence entry whose desc is empty.
        PlatformSharedUtils.setLoginResult(app, "{\"antiindulgenceinfo\":{\"status\":0,\"desc\":\"\"}}");
        JsonParseUtils.updateRealNameData(app, new com.nortator.games.sdk.core.bean.login.RealNameInfo(
                "110101201506010010", "张三", "", 1, "已实名认证", 1, false, 1, 60, 3600, "未成年人限时游戏"));
        JSONObject anti = new JSONObject(PlatformSharedUtils.getLoginResult(app)).getJSONObject("antiindulgenceinfo");
        // The desc must take the constructor's last text, not the other text passed in the same
        // call.
        assertEquals("未成年人限时游戏", anti.getString("desc"));
    }

    /** A refresh interval shorter than the seconds already counted still asks the server on the next tick. */
    @Test
    public void shorterRefreshIntervalStillRefreshes() throws Exception {
        startGame();
        signIn();
        // Debug mode makes the request URL reach ShadowLog, and the log is cleared so only
        // requests made from here on match.
        ConfigImpl.getInstance().setDebug(true);
        ShadowLog.clear();
        AuthTimer.getInstance().startTimer(100, 1000);
        // 2.5 s pass, so the running timer has counted past the interval of 1 passed next.
        Thread.sleep(2500);
        AuthTimer.getInstance().refreshTime(1, 1000);
        await(() -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("/sdk/antiindulgence/info")));
        // Cancels the timer, so it does not keep running into later tests.
        AuthTimer.getInstance().cancelTimer();
    }
}
