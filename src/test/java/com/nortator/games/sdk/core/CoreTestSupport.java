package com.nortator.games.sdk.core;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.ButtonUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the SDK for the test's Application and waits on background work. Robolectric keeps
 * static state between tests but gives each test a new Application, so the repeat-call guards
 * (which would drop a second start within a second) are cleared first.
 */
final class CoreTestSupport {

    static Application startSdk() throws Exception {
        Field clicks = ButtonUtils.class.getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((SparseArray<?>) clicks.get(null)).clear();
        Field toast = SdkToast.class.getDeclaredField("lastClickTime");
        toast.setAccessible(true);
        toast.setLong(null, 0);
        SdkToast.toastDialog = null;
        Application app = RuntimeEnvironment.getApplication();
        DLCore.sharedInstance().onAppCreate(app);
        return app;
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
