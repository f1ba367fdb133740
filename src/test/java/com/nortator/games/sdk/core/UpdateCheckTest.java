/*
 * Tests DLCore.checkUpdate against SdkServer. The callback receives the update log, the new
 * version and the apk URL, and an AppUpdateDialog shows the same log and version. The update
 * button downloads the apk under the root file's download folder, then starts a view intent with
 * the package-archive type through the app's fileprovider. Closing a dialog that does not force
 * the update calls onClose.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.interfaces.DLAppUpdateCallback;
import com.nortator.games.sdk.core.ui.AppUpdateDialog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkUpdateShowsServerLogAndDownloadsTheApk() throws Exception {
        SdkServer.start();
        TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Slots for the update log, the new version and the apk URL, in that order.
        final String[] update = new String[3];
        final boolean[] closed = {false};
        DLCore.sharedInstance().checkUpdate(activity, new DLAppUpdateCallback() {
            @Override
            public void onCheckUpdateResultWithUpdate(String updateLog, String newVersion, String apkUrl) {
                update[0] = updateLog;
                update[1] = newVersion;
                update[2] = apkUrl;
            }

            @Override
            public void onCheckUpdateResultWithoutUpdate() {
            }

            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        // The check runs asynchronously, so the test waits until the update dialog is the latest
        // one.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the same log the callback received, and the version appears behind its
        // 最新版本： label.
        assertEquals(update[0], ((TextView) dialog.findViewById(ResourcesUtil.getId("log"))).getText().toString());
        assertEquals("最新版本：" + update[1], ((TextView) dialog.findViewById(ResourcesUtil.getId("new_version"))).getText().toString());

        dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_app_update")).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The download is asynchronous; the install intent is started only once it completes.
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is named after the app name from config, and its length shows that the download
        // wrote data.
        File apk = new File(PlatformUtils.getRootFile(activity), "download/捕鱼.apk");
        assertTrue(apk.length() > 0);
        // The install URI is served by the provider whose authority is the package name plus
        // .fileprovider.
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());

        // an update that is not forced can be closed, and the game hears of it
        Dialog again = new AppUpdateDialog(activity);
        again.show();
        again.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close")).performClick();
        assertFalse(again.isShowing());
        assertTrue(closed[0]);
    }
}
