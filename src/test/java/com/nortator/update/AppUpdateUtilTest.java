package com.nortator.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.buyuhd.AppActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilTest {
    private static final List<String> JS = Cocos2dxJavascriptJavaBridge.EVALUATED;

    private static String awaitScript(String function) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (String script : JS) {
                if (script.contains(function)) return script;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game was not told " + function + ": " + JS);
    }

    @Test
    public void checkTellsTheGameAndDownloadReportsProgress() throws Exception {
        SdkServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        JS.clear();

        AppUpdateUtil.doCheckUpdate();
        String result = awaitScript("onNativeCheckUpdateResult");
        assertTrue(result, result.contains("onNativeCheckUpdateResultWithUpdate("));
        // arguments: update log (base64), version name, apk url, apk size
        String[] args = result.substring(result.indexOf("('") + 2, result.lastIndexOf("')")).split("', '");

        AppUpdateUtil.doDownloadUpdate(args[2], args[1], "1.9.2", "com.nortator.buyuhd", false);
        awaitScript("onNativeUpdateFinish");
        assertTrue(JS.toString(), JS.contains("window['platform'].onNativeUpdateProgress('" + args[3] + "');"));
    }
}
