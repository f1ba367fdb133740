/*
 * Robolectric tests of the config panel that ConfigImpl.setAppConfig shows over a GameActivity.
 * The panel lists config keys as rows of label and value, and it saves edits on confirm. The saved
 * values include the server URL, the debug switch and editable keys, while read-only keys such as
 * channel are disabled. A new AppConfigParams then reads the saved values back, while channel
 * still shows xiaomi. A second test checks that an int value reads back through DLCore.config and
 * that a null server URL reads back as an empty string.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.ui.AppConfigDialog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigPanelTest {

    /**
     * Finds the row whose label matches the key and returns its value field. A missing row fails
     * with the key's name.
     */
    private static EditText valueOf(LinearLayout list, String key) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (key.equals(((TextView) row.findViewById(ResourcesUtil.getId("dl_sdk_core_config_key"))).getText().toString())) {
                return row.findViewById(ResourcesUtil.getId("dl_sdk_core_config_value"));
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void panelSavesServerUrlAndEditableKeyButNotReadOnlyOnes() throws Exception {
        Application app = TestSupport.reset();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // an editable key that sorts before the server row
        ConfigImpl.getInstance().getParams(app).updateAppConfig(app, new JSONObject().put("Area", "cn"));
        ConfigImpl.getInstance().setAppConfig(activity);
        // Runs the posted work that shows the panel, which the assertion below then finds.
        ShadowLooper.idleMainLooper();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof AppConfigDialog && panel.isShowing());
        LinearLayout list = panel.findViewById(ResourcesUtil.getId("dl_sdk_core_config_list"));

        EditText server = valueOf(list, "SDK服务器地址");
        assertEquals("https://pingtai-sdk.sdk-host.example", server.getText().toString());
        server.setText("sdk-test.example/");
        // Setting game_env to debug is what turns ConfigImpl's debug mode on after confirm.
        valueOf(list, "game_env").setText("debug");
        valueOf(list, "Area").setText("hk");
        // Read-only rows such as channel are disabled, so they cannot be edited.
        assertFalse(valueOf(list, "channel").isEnabled());
        panel.findViewById(ResourcesUtil.getId("dl_sdk_core_config_confirm")).performClick();

        assertFalse(panel.isShowing());
        assertEquals("https://sdk-test.example/__enc", HttpRequest.getInstance().getBaseUrl(app));
        assertTrue(ConfigImpl.getInstance().isDebug());
        // The confirmed values are live right away through DLCore.config.
        assertEquals("debug", DLCore.config().getConfigStringValue("game_env"));
        assertEquals("hk", DLCore.config().getConfigStringValue("Area"));
        // kept for the next start, where packaged keys such as channel still win
        AppConfigParams next = new AppConfigParams(app);
        // A new AppConfigParams reads the saved game_env back, and channel still shows xiaomi.
        assertEquals("debug", next.getJson().getString("game_env"));
        assertEquals("xiaomi", next.getChannel());
    }

    @Test
    public void updatedNumberReadsBackAndNullServerUrlReadsEmpty() throws Exception {
        Application app = TestSupport.reset();
        ConfigImpl.getInstance().getParams(app).updateAppConfig(app, new JSONObject().put("game_level", 3));
        // A number saved through updateAppConfig reads back as the int 3.
        assertEquals(3, DLCore.config().getConfigIntValue("game_level"));
        PlatformSharedUtils.setServerUrl(app, null);
        // A null server URL is read back as an empty string, not null.
        assertEquals("", PlatformSharedUtils.getServerUrl(app));
    }
}
