package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void appCreateReadsConfigAndCoreInitSetsDeviceId() throws Exception {
        Application app = TestSupport.reset();
        ConfigImpl config = (ConfigImpl) DLCore.config();
        assertEquals("1001", config.gameId());
        assertEquals("xiaomi", config.channel());
        assertEquals("捕鱼", config.appName());
        assertEquals(12, DLCore.config().getConfigIntValue("dl_sdk_suitable_age"));

        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        DLCore.sharedInstance().coreInit(activity, null);
        String deviceId = DLCore.config().deviceId();
        assertNotEquals("__UNKNOWN__", deviceId);
        // kept AES-encoded on the device
        String stored = PlatformSharedUtils.getDeviceId(app);
        assertNotEquals(deviceId, stored);
        assertEquals(deviceId, AESUtils.decode(stored));

        // the fields a reply names are decrypted inside arrays as well
        String reply = "{\"code\":0,\"list\":[{\"id\":\"" + AESUtils.encode("110101") + "\"}]}";
        JSONObject decrypted = new JSONObject(DLCore.config().getDecryptResponseInfo("id", reply));
        assertEquals("110101", decrypted.getJSONArray("list").getJSONObject(0).getString("id"));
    }

    @Test
    public void firstStartOfAnInstallReportsItsActivationOnce() throws Exception {
        SdkServer.start();
        Application app = TestSupport.reset();
        ConfigImpl.getInstance().setDebug(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        TestSupport.await(() -> activationPosts().size() == 1 && !logs("激活日志上传成功").isEmpty());
        String post = activationPosts().get(0);
        for (String field : new String[]{"\"event_type\":\"app_activate\"", "\"game_id\":\"1001\"",
                "\"channel\":\"xiaomi\"", "\"install_id\":\"" + PlatformSharedUtils.getInstallId(app) + "\""}) {
            assertTrue(post, post.contains(field));
        }

        ShadowLog.clear();
        TestSupport.resetGuards();
        Robolectric.buildActivity(AppActivity.class).setup();
        TestSupport.idle();
        assertTrue(activationPosts().isEmpty());
    }

    private static List<String> activationPosts() {
        return logs("Post请求Url:https://event.sdk-host.example/");
    }

    private static List<String> logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(prefix)) found.add(item.msg);
        }
        return found;
    }
}
