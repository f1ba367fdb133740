package com.nortator;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.nortator.games.sdk.account.core.LoginLifecycleImpl;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.CoreLifecycleImpl;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.ButtonUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Robolectric gives every test a new Application and restarts its clock, while static state
 * survives: the repeat-call guards then drop this test's calls (even the Application's own SDK
 * start), the toast of the last test stays, and each Application adds an account lifecycle
 * observer. {@link #reset()} starts the SDK as in a fresh process.
 */
public final class TestSupport {

    /** Clears the toast and the guards, keeps no old account observer and starts the Application's SDK again. */
    public static Application reset() throws Exception {
        if (SdkToast.isShowToastIng()) {
            SdkToast.toastDialog.dismiss();
        }
        SdkToast.toastDialog = null;
        resetGuards();
        Field observers = CoreLifecycleImpl.class.getDeclaredField("mObserverList");
        observers.setAccessible(true);
        ((List<?>) observers.get(DLCore.lifecycle())).removeIf(observer -> observer instanceof LoginLifecycleImpl);
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** Clears the one-second repeat-call guard and the toast throttle, so the next call is not dropped. */
    public static void resetGuards() throws Exception {
        Field clicks = ButtonUtils.class.getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((SparseArray<?>) clicks.get(null)).clear();
        Field toast = SdkToast.class.getDeclaredField("lastClickTime");
        toast.setAccessible(true);
        toast.setLong(null, 0);
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
