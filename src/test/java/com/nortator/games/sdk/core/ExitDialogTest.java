/*
 * Checks DLCore.exit: it opens an ExitGameDialog whose cancel button closes the dialog without
 * calling the game, while its exit button runs the callback that was given to coreInit.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.ui.ExitGameDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void exitShowsDialogWhoseCancelClosesItAndWhoseExitCallsTheGame() throws Exception {
        TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A one-element array lets the lambda record the call, because the lambda may only capture
        // effectively final locals.
        final boolean[] exited = {false};
        DLCore.sharedInstance().coreInit(activity, () -> exited[0] = true);

        DLCore.sharedInstance().exit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGameDialog && dialog.isShowing());
        dialog.findViewById(ResourcesUtil.getId("dl_sdk_core_exit_game_cancel")).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling must not reach the coreInit callback.
        assertFalse(exited[0]);

        TestSupport.resetGuards();
        // A second exit call opens a new dialog; its exit button must invoke the coreInit
        // callback.
        DLCore.sharedInstance().exit(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(ResourcesUtil.getId("dl_sdk_core_exit_game")).performClick();
        assertTrue(exited[0]);
    }
}
