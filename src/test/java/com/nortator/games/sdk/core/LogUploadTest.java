/*
 * Tests log upload against SdkServer. uploadLog first shows a CustomDialog; its right button
 * confirms and starts the upload of today's log. sendByDefault goes through several days' files
 * but reports failure only once. udeskUploadLog shows its own dialog, where the left button
 * cancels without any callback and the right button uploads. The uploads finish off the main
 * thread, so each test waits for the result and then idles the looper to let the dialog's
 * dismissal run.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.dianping.logan.Logan;
import com.nortator.TestSupport;
import com.nortator.games.sdk.account.AccountTestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.logan.DLLoganLog;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.ui.UdeskUploadLogDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void confirmedUploadSendsTodaysLogAndReportsSuccess() throws Exception {
        SdkServer.start();
        TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final Boolean[] result = {null};
        // With the last argument true, the upload waits behind a CustomDialog instead of starting
        // at once.
        DLCore.sharedInstance().uploadLog(activity, isSuccess -> result[0] = isSuccess, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());

        // The right button confirms; the callback fires only after the upload finishes.
        dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")).performClick();
        TestSupport.await(() -> result[0] != null);
        ShadowLooper.idleMainLooper();
        // The result must be true, and the dialog must have been dismissed once the posted work
        // ran.
        assertTrue(result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedUploadsOfSeveralDaysReportOnce() throws Exception {
        SdkServer.start();
        Application app = TestSupport.reset();
        // two days whose files are empty, which the server refuses, besides today's
        File dir = new File(app.getFilesDir(), "dl_logan");
        // Both createNewFile calls must succeed, so the directory already exists after reset and
        // holds no files with these names.
        assertTrue(new File(dir, "2020-01-01").createNewFile() && new File(dir, "2020-01-02").createNewFile());
        // A copy-on-write list is used because the results can be added from a worker thread while
        // the test thread reads them.
        List<Boolean> results = new CopyOnWriteArrayList<>();
        DLLoganLog.sharedInstance().sendByDefault(app, results::add);
        // Logan sends one file after another, so this one ends last
        final boolean[] done = {false};
        // The URL, key and map here are dummies; only the completion of this send matters, as the
        // signal that the earlier ones have finished.
        Logan.s("https://127.0.0.1/", "none", new HashMap<>(), (statusCode, body) -> done[0] = true);
        TestSupport.await(() -> done[0]);
        // A single false is expected: the failed days produce one report between them, and no
        // separate success arrives for today.
        assertEquals(Arrays.asList(false), results);
    }

    @Test
    public void udeskDialogCancelsOrUploadsTodaysLog() throws Exception {
        Activity game = AccountTestSupport.startGame();
        final Boolean[] result = {null};
        DLCore.sharedInstance().udeskUploadLog(game, isSuccess -> result[0] = isSuccess, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UdeskUploadLogDialog && dialog.isShowing());
        TextView message = dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"));
        // The message text comes from the dl_sdk_acc_upload_log_text string resource.
        assertEquals(game.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_text")), message.getText().toString());
        // The left button cancels: the dialog closes and the callback is never invoked, so result
        // stays null.
        dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_left")).performClick();
        assertFalse(dialog.isShowing());
        assertNull(result[0]);

        DLCore.sharedInstance().udeskUploadLog(game, isSuccess -> result[0] = isSuccess, true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This time the right button uploads, and the result arrives asynchronously as in the
        // first test.
        confirm.findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")).performClick();
        TestSupport.await(() -> result[0] != null);
        ShadowLooper.idleMainLooper();
        assertTrue(result[0]);
        assertFalse(confirm.isShowing());
    }
}
