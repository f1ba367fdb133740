/*
 * Runs AppUpdateUtil's check and download against SdkServer and reads the script calls they make
 * through the recording Cocos2dx bridge. The check's reply is split into its four quoted
 * arguments, which feed the download, and the size argument must come back as a progress report.
 * Finally, a check cut off by destroy must not throw on any thread it starts.
 */
package com.nortator.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilTest {
    private static final List<String> JS = Cocos2dxJavascriptJavaBridge.EVALUATED;

    /**
     * Returns the first recorded script that contains the function name, or null while no such
     * script has arrived.
     */
    private static String script(String function) {
        for (String script : JS) {
            if (script.contains(function)) return script;
        }
        return null;
    }

    @Test
    public void checkTellsTheGameAndDownloadReportsProgress() throws Exception {
        TestSupport.reset();
        SdkServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Cleared after the activity is set up, so only lines produced by the update calls are
        // searched.
        JS.clear();

        AppUpdateUtil.doCheckUpdate();
        TestSupport.await(() -> script("onNativeCheckUpdateResult") != null);
        String result = script("onNativeCheckUpdateResult");
        assertTrue(result, result.contains("onNativeCheckUpdateResultWithUpdate("));
        // arguments: update log (base64), version name, apk url, apk size
        String[] args = result.substring(result.indexOf("('") + 2, result.lastIndexOf("')")).split("', '");

        // Passes the apk url (args[2]) and the version name (args[1]) taken from the check's
        // reply.
        AppUpdateUtil.doDownloadUpdate(args[2], args[1], "1.9.2", "com.nortator.buyuhd", false);
        TestSupport.await(() -> script("onNativeUpdateFinish") != null);
        assertTrue(JS.toString(), JS.contains("window['platform'].onNativeUpdateProgress('" + args[3] + "');"));

        // a check still waiting when the glue is destroyed ends quietly, with no crash
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from threads that the check starts are collected instead of ending
        // the run; each new non-daemon thread is joined for up to 10 seconds before the old
        // handler is restored.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AppUpdateUtil.doCheckUpdate();
        AppUpdateUtil.destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) thread.join(10000);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
