/*
 * Tests two things under Robolectric. First, GameActivity forwards each lifecycle step to the
 * observers registered with DLCore.lifecycle. Second, PlatformSdk.requestPermissions reports a
 * denial through onFailed and a grant through onSuccess. The permission answers are fed in by
 * calling onRequestPermissionsResult by hand, using the request that the shadow activity recorded.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.nortator.TestSupport;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LifecyclePermissionTest {

    @Test
    public void gameActivityLifecycleReachesEveryObserver() throws Exception {
        TestSupport.reset();
        final List<String> calls = new ArrayList<>();
        // The proxy answers equals by identity so that removeObserver can find it again. For every
        // other method it appends the method name to calls and returns null, whichever way the
        // ternary branches.
        SdkLifecycle observer = (SdkLifecycle) Proxy.newProxyInstance(SdkLifecycle.class.getClassLoader(),
                new Class<?>[]{SdkLifecycle.class}, (proxy, method, args) -> "equals".equals(method.getName()) ? proxy == args[0] : calls.add(method.getName()) ? null : null);
        DLCore.lifecycle().addObserver(observer);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.pause().stop().destroy();
        DLCore.lifecycle().removeObserver(observer);
        // Each of the six callbacks arrives exactly once and in lifecycle order, from create
        // through to destroy.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void permissionRequestReportsGrantAndRefusal() throws Exception {
        Application app = TestSupport.reset();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        OnPermissionsCallback callback = new OnPermissionsCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        };

        // The request carries a rationale message and a single permission, CAMERA.
        PlatformSdk.requestPermissions(activity, "为了拍照，请允许使用相机权限", callback, Manifest.permission.CAMERA);
        // The shadow keeps the last request, so the test can read back its code and its permission
        // list.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // A PERMISSION_DENIED answer must reach the callback's onFailed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // the system answers one request per activity at a time: ask again from a new one
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The same callback object is reused, so both results are collected in one list.
        PlatformSdk.requestPermissions(again, "为了拍照，请允许使用相机权限", callback, Manifest.permission.CAMERA);
        // The permission is granted at app level too, so a status check also sees CAMERA as
        // granted.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The answer reuses the first request's code and permission list, this time with
        // PERMISSION_GRANTED.
        again.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The two results arrive in order: one failure, then one success.
        assertEquals(Arrays.asList("failed", "success"), results);
    }
}
