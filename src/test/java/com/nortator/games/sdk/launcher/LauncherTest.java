/*
 * Launcher tests under Robolectric. They cover the consent dialog on first start and the direct
 * jump to the game afterwards, ending the process on refusal, and a splash started over a running
 * game. They also cover the linked privacy text, the age dialog, the permission view with its
 * clipboard switch, withdrawing consent, the policy pages, clipboard gating,
 * StartActivityManager's background jumps, and the shade image over the game. Each test starts
 * SdkServer and resets the app first, and clicks wait out the dialogs' 500 ms repeat-click window.
 */
package com.nortator.games.sdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.DLAuthorizeType;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.ui.PrivacyWebView;
import com.nortator.games.sdk.launcher.ui.SplashActivity;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The fresh Application returned by TestSupport.reset for the current test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        app = TestSupport.reset();
    }

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The dialogs drop a click within 500 ms of their last one (real time). */
    private static void click(Dialog dialog, String id) throws InterruptedException {
        // The window is measured in real time, so idling the looper cannot skip it; 550 ms clears
        // 500 ms with margin. After the click the looper runs the work it posted.
        Thread.sleep(550);
        dialog.findViewById(ResourcesUtil.getId(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourcesUtil.getId(id))).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity can be read
     * only once; null means nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForConsentThenStartsGameAndSecondStartGoesStraightToGame() throws Exception {
        SplashActivity first = splash();
        // Right after setup no dialog is shown; the consent dialog appears only after the 2
        // seconds of looper time below.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(text(privacy, "dl_sdk_privacy_title").startsWith("欢迎来到"));
        click(privacy, "dl_sdk_privacy_agree");
        // Agreeing stores consent, starts AppActivity and finishes the splash.
        assertTrue(LauncherSharedUtils.getPrivacyIsAgree(app));
        assertEquals(AppActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // With consent stored, the second start opens no dialog and goes straight to the game.
        SplashActivity second = splash();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(AppActivity.class.getName(), nextStarted(second));
        // The privacy version arrives from the server asynchronously; once it is set it must be 3,
        // with no pending update flag.
        TestSupport.await(() -> !LauncherSharedUtils.getPrivacyVersion(app).isEmpty());
        assertEquals("3", LauncherSharedUtils.getPrivacyVersion(app));
        assertFalse(LauncherSharedUtils.getPrivacyIsUpdate(app));
    }

    @Test
    public void disagreeEndsTheApp() throws Exception {
        SplashActivity activity = splash();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(ShadowDialog.getLatestDialog(), "dl_sdk_privacy_disagree");
        assertFalse(LauncherSharedUtils.getPrivacyIsAgree(app));
        // Refusing kills the app's own process, which ShadowProcess records for the current pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(nextStarted(activity));
    }

    @Test
    public void splashStartedAgainOverTheRunningGameHandsOnAndKeepsTheProcess() {
        splash();
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class);
        // Marking the activity as not task root simulates a splash opened over the running game;
        // it then hands on to AppActivity and, even after pause and stop, the process is left
        // alive.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup().pause().stop();
        assertEquals(AppActivity.class.getName(), nextStarted(again.get()));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyTextWithTwoDocumentsLinksBoth() {
        SpannableString text = MyUtils.getClickableSpan(splash(), "请阅读《用户协议》和《隐私政策》", true);
        // Each of the two 《…》 titles in the text becomes its own ClickableSpan.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void versionImageOpensSuitableAgeDialog() throws Exception {
        SplashActivity activity = splash();
        activity.findViewById(ResourcesUtil.getId("dl_sdk_launcher_version_info")).performClick();
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age.isShowing());
        // The message starts with the age limit 12, the same value as dl_sdk_suitable_age read in
        // CoreStartTest.
        assertTrue(text(age, "message").startsWith("本游戏适合12岁"));
        click(age, "positive");
        assertFalse(age.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the age dialog closes, a different dialog shows within 2 seconds, so the splash
        // flow carries on.
        assertTrue(ShadowDialog.getLatestDialog() != age);
    }

    @Test
    public void permissionViewListsManifestPermissionsAndSwitchesClipboard() throws Exception {
        // CAMERA is granted before the splash is built, so the view shows it as already on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SplashActivity activity = splash();
        DLLauncher.showPermissionView(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(ResourcesUtil.getId("dl_sdk_permission_camera_container")).getVisibility());
        // The camera row is visible while the location row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(ResourcesUtil.getId("dl_sdk_permission_location_container")).getVisibility());
        assertEquals("已开启", text(dialog, "dl_sdk_permission_camera_btn"));
        // A granted permission's button reads 已开启; one not granted reads 去设置.
        assertEquals("去设置", text(dialog, "dl_sdk_permission_file_btn"));
        assertTrue(DLLauncher.isPermissionAuthorized(activity, DLAuthorizeType.CAMERA));
        assertFalse(DLLauncher.isPermissionAuthorized(activity, DLAuthorizeType.FILE));

        // Clipboard access starts out allowed.
        assertTrue(DLLauncher.isPermissionAuthorized(activity, DLAuthorizeType.CLIPBOARD));
        // Turning the clipboard off goes through a confirm dialog, while turning it back on takes
        // a single click with no confirm.
        click(dialog, "dl_sdk_permission_clipboard_btn");
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, "dl_sdk_positive");
        assertFalse(DLLauncher.isPermissionAuthorized(activity, DLAuthorizeType.CLIPBOARD));
        click(dialog, "dl_sdk_permission_clipboard_btn");
        assertTrue(DLLauncher.isPermissionAuthorized(activity, DLAuthorizeType.CLIPBOARD));
    }

    @Test
    public void disauthorizeClearsConsentAndToken() throws Exception {
        LauncherSharedUtils.setPrivacyIsAgree(app, true);
        PlatformSharedUtils.setSdkToken(app, "token");
        // Consent, a token and the auto flag are all set before disauthorize, so that clearing
        // each of them can be seen.
        PlatformSharedUtils.setCommonAuto(app, true);
        SplashActivity activity = splash();
        DLLauncher.disauthorize(activity);
        click(ShadowDialog.getLatestDialog(), "dl_sdk_privacy_disauth_confirm");
        assertFalse(LauncherSharedUtils.getPrivacyIsAgree(app));
        assertEquals("", PlatformSharedUtils.getSdkToken(app));
        assertTrue(PlatformSharedUtils.getDisAuthPrivacyTag(app));
        assertFalse(PlatformSharedUtils.getCommonAuto(app));
        // Confirming clears consent and the token, sets the disauth tag, turns the auto flag off
        // and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showPageOpensPolicyPagesInPrivacyWebView() throws Exception {
        SplashActivity activity = splash();
        DLLauncher.showPage(activity, DLLauncherPageType.PRIVACY_GUIDE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyWebView.class.getName(), intent.getComponent().getClassName());
        // The page is built from the intent that showPage started, and it loads the page type's
        // own URL.
        PrivacyWebView page = Robolectric.buildActivity(PrivacyWebView.class, intent).setup().get();
        WebView web = page.findViewById(ResourcesUtil.getId("dl_sdk_launcher_web"));
        assertEquals(DLLauncherPageType.PRIVACY_GUIDE.getUrl(), shadowOf(web).getLastLoadedUrl());
        // The close button finishes the page.
        page.findViewById(ResourcesUtil.getId("dl_sdk_launcher_web_close")).performClick();
        assertTrue(page.isFinishing());

        DLLauncher.showPage(activity, DLLauncherPageType.ICP);
        page = Robolectric.buildActivity(PrivacyWebView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The ICP page asks for sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void clipboardFollowsThePermission() throws Exception {
        SplashActivity activity = splash();
        assertTrue(DLLauncher.copyText(activity, "邀请码123", true));
        // While the permission is on, copied text reads back unchanged.
        assertEquals("邀请码123", DLLauncher.getCopyText(activity, true));

        PlatformSharedUtils.setClipBoardPermission(app, false);
        assertFalse(DLLauncher.copyText(activity, "x", true));
        // With the permission off, copying fails and reading returns the PERMISSION_NOT_ALLOWED
        // marker; a tip dialog is posted.
        assertEquals("PERMISSION_NOT_ALLOWED", DLLauncher.getCopyText(activity, false));
        ShadowLooper.idleMainLooper();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("前往打开", text(tip, "dl_sdk_positive"));
        click(tip, "dl_sdk_positive");
        // The tip's button opens the permission view, which is recognised by its clipboard button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId("dl_sdk_permission_clipboard_btn")) != null);
    }

    @Test
    public void backgroundJumpDeliversItsLatestIntentAndCancellingKeepsQueuedCode() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).get(); // nothing started: background
        List<Object> done = new ArrayList<>();
        StartActivityManager jumps = StartActivityManager.getInstance();
        Intent older = new Intent(app, AppActivity.class), newer = new Intent(app, AppActivity.class).putExtra("n", 2);
        // Both jumps are queued because no activity is visible yet.
        jumps.startActivity(from, older, done::add);
        jumps.startActivity(from, newer, done::add);
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        // When an activity comes to the foreground, only the newer intent is delivered: a later
        // jump replaces a queued one.
        assertEquals(Collections.singletonList(newer), done);

        shown.pause().stop();
        // mCallbacks is read by reflection to count the monitor callbacks registered while work is
        // queued.
        Field field = AppMonitorManager.class.getDeclaredField("mCallbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(AppMonitorManager.getInstance());
        int before = callbacks.size();
        jumps.startActivity(from, newer, done::add);
        jumps.startActivity(from, new Intent(app, PrivacyWebView.class), done::add);
        jumps.execBackgroundCode(from, () -> done.add("code"));
        // removeToActivity(null) drops the queued jumps but keeps the queued code, and one
        // callback covers all the queued work.
        jumps.removeToActivity(null);
        assertEquals(before + 1, callbacks.size());
        shown.restart();
        // Back in the foreground only the code runs, and the monitor callback is removed again.
        assertEquals(Arrays.asList(newer, "code"), done);
        assertEquals(before, callbacks.size());
    }

    @Test
    public void shadeImageCoversTheGameActivityUntilRemoved() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The shade is the last child added to content and holds a bitmap drawable.
        ImageView shade = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(shade.getDrawable() instanceof BitmapDrawable);
        DLLauncher.removeShadeImageView();
        ShadowLooper.idleMainLooper();
        // After removal and a looper pass, the drawable no longer holds a bitmap.
        assertNull(((BitmapDrawable) shade.getDrawable()).getBitmap());
    }
}
