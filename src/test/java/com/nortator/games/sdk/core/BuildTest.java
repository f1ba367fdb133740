/*
 * One Robolectric test checks that the manifest starts AppApplication. It also checks that ids
 * compiled into the core and launcher R classes resolve to resource entries of the same names, and
 * that a styleable index looked up by name through ResourcesUtil equals the compiled constant.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.nortator.buyuhd.AppApplication;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    /** The manifest's Application starts, and ids the first-commit R classes compiled in name aapt's resources. */
    @Test
    public void applicationStartsAndCompiledIdsNameTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        Resources res = app.getResources();
        assertEquals("dialog_core_no_animation", res.getResourceEntryName(R.style.dialog_core_no_animation));
        assertEquals("dialog_no_animation", res.getResourceEntryName(com.nortator.games.sdk.launcher.R.style.dialog_no_animation));
        assertEquals("dl_sdk_launcher_icp_color", res.getResourceEntryName(com.nortator.games.sdk.launcher.R.color.dl_sdk_launcher_icp_color));
        // A name lookup in the core package must give the same index that the compiled R.styleable
        // holds.
        assertEquals(R.styleable.CoordinatorLayout_Layout_layout_keyline,
                ResourcesUtil.getStyleable(app, "CoordinatorLayout_Layout_layout_keyline", "com.nortator.games.sdk.core"));
    }
}
