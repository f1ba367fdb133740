/*
 * Robolectric tests for AppActivity. The first starts it fully, checks its view tree and the SDK
 * hooks it registers, then records the lifecycle calls that the core relays to observers. The
 * second checks the static orientation change. Each test first resets the SDK's static state
 * through TestSupport.
 */
package com.nortator.buyuhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.paycore.DLPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void startsUnderShadeAndRelaysLifecycleToCore() {
        final List<String> calls = new ArrayList<>();
        SdkLifecycle recorder = (SdkLifecycle) Proxy.newProxyInstance(SdkLifecycle.class.getClassLoader(),
                new Class<?>[]{SdkLifecycle.class}, (proxy, method, args) -> {
                    // equals is answered by identity and not recorded, so only lifecycle callbacks
                    // reach the list; every other call returns null.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    calls.add(method.getName());
                    return null;
                });
        DLCore.lifecycle().addObserver(recorder);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AppActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL surface view sits inside a container that is the first child of content, and an
        // ImageView is layered above it as the second child.
        assertSame(activity.getGLSurfaceView(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertSame(activity, PlatformSdk.getGameActivity());
        assertTrue(DLPay.sharedInstance().getPayCallback() != null);

        controller.pause().stop().destroy();
        // Removed before asserting, so a failed assertion cannot leave the recorder registered for
        // later tests.
        DLCore.lifecycle().removeObserver(recorder);
        // Each callback must arrive exactly once and in this order; a repeated delivery would add
        // an entry and fail.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void changeOrientationRequestsTheNewOrientation() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // changeOrientation is static, so it must reach the activity started above without being
        // given it.
        AppActivity.changeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }
}
