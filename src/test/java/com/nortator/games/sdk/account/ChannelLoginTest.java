/*
 * Robolectric tests of the channel login flow through DLLogin against SdkServer. They cover a
 * fresh login, the stored-token relogin and its expired-token fallback, the landing panel with
 * cancel and privacy consent, success handling edge cases, reLogin, and taking over the game's
 * records and files. Results are gathered by a collecting callback and checked for code and type,
 * where 0 is success and 4 is the channel type. The tests also check the token and type that
 * AccSharedUtils stored. Where one test makes several SDK calls, it resets the guards and clears
 * the result list between them.
 */
package com.nortator.games.sdk.account;

import static com.nortator.TestSupport.await;
import static com.nortator.TestSupport.idle;
import static com.nortator.TestSupport.resetGuards;
import static com.nortator.games.sdk.account.AccountTestSupport.awaitResult;
import static com.nortator.games.sdk.account.AccountTestSupport.collect;
import static com.nortator.games.sdk.account.AccountTestSupport.openHost;
import static com.nortator.games.sdk.account.AccountTestSupport.page;
import static com.nortator.games.sdk.account.AccountTestSupport.signIn;
import static com.nortator.games.sdk.account.AccountTestSupport.startGame;
import static com.nortator.games.sdk.account.AccountTestSupport.toast;
import static com.nortator.games.sdk.account.AccountTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountPageHandler;
import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.account.ui.fragment.LoginSuccessFragment;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    /** Job 1: fresh install, login(cb) and login(4, cb) both sign in through Xiaomi and the server. */
    @Test
    public void freshInstallLogsInThroughXiaomi() throws Exception {
        Activity game = startGame();
        List<LoginResultInfo> results = new ArrayList<>();
        // login without a type is the entry the game uses on a fresh install, and it opens the
        // account host.
        DLLogin.sharedInstance().login(collect(results));
        // The host is built before waiting, so a login that runs inside the host activity can
        // complete.
        DLAccountActivity host = openHost(game);
        LoginResultInfo first = awaitResult(results);
        assertEquals(0, first.getResultCode());
        assertEquals(4, first.getLoginType());
        assertFalse(first.getVerifyToken().isEmpty());
        // A successful login closes the host.
        assertTrue(host.isFinishing());
        String token = AccSharedUtils.getSdkToken(game);
        assertFalse(token.isEmpty());
        assertEquals(4, AccSharedUtils.getLoginType(game));
        // Besides the token and type, the login leaves change data in the SQLite store.
        assertNotNull(SqliteUtils.getInstance().getChangeData(game));

        results.clear();
        DLLogin.sharedInstance().login(4, collect(results));
        LoginResultInfo second = awaitResult(results);
        assertEquals(0, second.getResultCode());
        assertEquals(4, second.getLoginType());
        // A repeated login issues a new verify token and a new SDK token, so both must differ from
        // the first login's.
        assertNotEquals(first.getVerifyToken(), second.getVerifyToken());
        assertNotEquals(token, AccSharedUtils.getSdkToken(game));
    }

    /**
     * Job 2: with a token stored the channel account logs in again by itself; a stored token the
     * server no longer knows (-124) on the server's auto login turns into a re-login.
     */
    @Test
    public void storedTokenLogsInAgainAndExpiredTokenReLogsIn() throws Exception {
        Activity game = startGame();
        // signIn stores a token, so the plain login next takes the stored-token path.
        signIn();
        String token = AccSharedUtils.getSdkToken(game);
        List<LoginResultInfo> results = new ArrayList<>();
        DLLogin.sharedInstance().login(collect(results));
        openHost(game);
        assertEquals(0, awaitResult(results).getResultCode());
        assertNotEquals(token, AccSharedUtils.getSdkToken(game));

        resetGuards();
        results.clear();
        // Stores a token SdkServer never issued, together with login type -1, before the same
        // plain login.
        AccSharedUtils.setSdkToken(game, "expired");
        AccSharedUtils.setLoginType(game, -1);
        DLLogin.sharedInstance().login(collect(results));
        DLAccountActivity host = openHost(game);
        // Rather than answering, the SDK shows the landing page in the host.
        await(() -> page(host, "LANDING") instanceof LoginFragment);
        await(() -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        // The re-login starts a fresh account activity whose LOGIN_PAGE extra names the landing
        // page.
        assertEquals("LANDING", Shadows.shadowOf(game).getNextStartedActivity().getStringExtra("LOGIN_PAGE"));
        // The default true is passed, so a missing IS_LOGIN key would also fail this check.
        assertFalse((boolean) PlatformSharedUtils.get(game, "IS_LOGIN", true));
        // No result is delivered, because the re-login waits for the user on the landing page.
        assertTrue(results.isEmpty());
    }

    /** Job 3: the landing page shows the channel button; back answers cancel; the button logs in. */
    @Test
    public void loginPanelCancelsAndLogsIn() throws Exception {
        Activity game = startGame();
        List<LoginResultInfo> results = new ArrayList<>();
        DLLogin.sharedInstance().showLoginPanel(true, "", true, collect(results));
        DLAccountActivity host = openHost(game);
        Fragment landing = page(host, "LANDING");
        // Without a withdrawn privacy authorisation, only the channel button shows, and the
        // privacy row is hidden.
        assertEquals(View.VISIBLE, view(landing, "dl_sdk_acc_channel_login").getVisibility());
        assertEquals(View.GONE, view(landing, "dl_sdk_acc_guest_login").getVisibility());
        assertEquals(View.GONE, view(landing, "dl_sdk_acc_login_privacy_parent").getVisibility());
        // The back-to-game button answers with result code 2 and closes the host.
        view(landing, "dl_sdk_acc_login_back_game").performClick();
        LoginResultInfo cancel = awaitResult(results);
        assertEquals(2, cancel.getResultCode());
        assertTrue(host.isFinishing());

        // after the privacy authorisation was withdrawn the box must be ticked first
        resetGuards();
        results.clear();
        // Both the stored tag and the PlatformUtils flag are set. The finally block clears the
        // flag even when an assertion fails.
        PlatformSharedUtils.setDisAuthPrivacyTag(game, true);
        PlatformUtils.setDisauthorized(true);
        try {
            DLLogin.sharedInstance().showLoginPanel(true, "", true, collect(results));
            DLAccountActivity second = openHost(game);
            Fragment panel = page(second, "LANDING");
            assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_login_privacy_parent").getVisibility());
            // the third-party list stays plain; the children's guide is the third link
            Spanned text = (Spanned) ((TextView) view(panel, "dl_sdk_acc_login_privacy_text")).getText();
            // The third-party list has no clickable span, so three spans remain.
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(3, links.length);
            assertEquals("《多乐游戏未成年人隐私保护指引》", text.subSequence(text.getSpanStart(links[2]), text.getSpanEnd(links[2])).toString());
            // Clears any toast left over, so the next toast() reads only the consent warning.
            toast();
            Thread.sleep(510);
            view(panel, "dl_sdk_acc_channel_login").performClick();
            // An unticked box blocks the login with a toast and leaves the result list empty.
            assertEquals("请先同意并勾选下方用户协议和指引", toast());
            ((CheckBox) view(panel, "dl_sdk_acc_login_privacy_checkbox")).setChecked(true);
            Thread.sleep(510);
            view(panel, "dl_sdk_acc_channel_login").performClick();
            LoginResultInfo login = awaitResult(results);
            assertEquals(0, login.getResultCode());
            assertEquals(4, login.getLoginType());
            assertTrue(second.isFinishing());
        } finally {
            PlatformUtils.setDisauthorized(false);
        }
    }

    /**
     * A login success that carries no token closes the pages and answers nothing; a success card
     * tapped twice answers once.
     */
    @Test
    public void loginSuccessWithoutTokenOrTappedTwice() throws Exception {
        Activity game = startGame();
        List<LoginResultInfo> results = new ArrayList<>();
        DLLogin.sharedInstance().showLoginPanel(true, "", true, collect(results));
        DLAccountActivity host = openHost(game);
        // An empty Bundle has no verify token, so the pages close and no result reaches the
        // callback.
        AccountPageHandler.getInstance().loginSuccess(new Bundle());
        assertTrue(host.isFinishing());
        assertTrue(results.isEmpty());

        // The fragment is never attached, and only its arguments and onClick are used.
        LoginSuccessFragment success = new LoginSuccessFragment();
        Bundle args = new Bundle();
        args.putString("VERIFY_TOKEN", "token");
        success.setArguments(args);
        // A bare View given the success card's id makes onClick take the card branch without
        // inflating the page.
        View card = new View(game);
        card.setId(ResourcesUtil.getId("dl_sdk_acc_login_success_layout"));
        success.onClick(card);
        success.onClick(card);
        // Advances the clock by 500 ms, so any delayed answer from either tap has run before the
        // count is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, results.size());
        assertEquals("token", results.get(0).getVerifyToken());
    }

    /** An account page placed in a layout, so without its dialog, sets up. */
    @Test
    public void pageWithoutDialogSetsUp() throws Exception {
        startGame();
        // Page adds nothing, so setup exercises BaseDialogFragment's own code outside a dialog.
        BaseDialogFragment page = new Page();
        // commitNow adds the fragment synchronously, so isResumed reflects the resumed host at
        // once.
        Robolectric.buildActivity(GameActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.isResumed());
    }

    /**
     * Public, static and with a default constructor, as the fragment framework needs to create
     * fragments.
     */
    public static class Page extends BaseDialogFragment {
    }

    /** Job 4: reLogin goes back through the stored channel login. */
    @Test
    public void reLoginUsesTheChannel() throws Exception {
        Activity game = startGame();
        // Keeps the first verify token, to show that reLogin made a new login.
        String verifyToken = signIn().getVerifyToken();
        List<LoginResultInfo> results = new ArrayList<>();
        // No host is opened, because reLogin answers through the stored channel without a page.
        DLLogin.sharedInstance().reLogin(collect(results));
        LoginResultInfo info = awaitResult(results);
        assertEquals(0, info.getResultCode());
        assertEquals(4, info.getLoginType());
        assertNotEquals(verifyToken, info.getVerifyToken());
    }

    /** Job 10: the game's records and old files are taken over once. */
    @Test
    public void syncImportsOnce() throws Exception {
        Activity game = startGame();
        // startGame already handed over the channel login type, as the game does at start
        resetGuards();
        // The record sync must leave login type 4 and add no account to the SQLite list.
        DLLogin.sharedInstance().syncRecordInfo(Collections.singletonList(new AccountInfo("abc123", "pwd", "1", "nick", "")), 1);
        idle();
        assertEquals(4, AccSharedUtils.getLoginType(game));
        assertTrue(SqliteUtils.getInstance().getAccList().isEmpty());

        // External storage is mounted and writable, so syncFileInfo can work in the app's external
        // files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = game.getExternalFilesDir(null);
        File old = new File(dir, "old.dat");
        File moved = new File(dir, "new.dat");
        // The known content lets the test confirm that the moved file carries the old file's
        // bytes.
        try (FileWriter writer = new FileWriter(old)) {
            writer.write("save");
        }
        DLLogin.sharedInstance().syncFileInfo(Arrays.asList(old.getPath()), Arrays.asList(moved.getPath()));
        // The move completes asynchronously, so the test waits for the target file.
        await(() -> moved.exists());
        assertEquals("save", new String(Files.readAllBytes(moved.toPath())));
        File again = new File(dir, "again.dat");
        assertTrue(again.createNewFile());
        // A second sync with a fresh file must do nothing: after idling, the source is still in
        // place.
        DLLogin.sharedInstance().syncFileInfo(Arrays.asList(again.getPath()), Arrays.asList(new File(dir, "again2.dat").getPath()));
        idle();
        assertTrue(again.exists());
    }
}
