/*
 * Receives the host Activity's lifecycle callbacks and fans each one out to the channel SDK
 * wrapper, and for some events also to the account page handler, ACE-TP or Account. A weak
 * reference to the Activity, captured in onCreate, guards the Activity-specific work, which is
 * skipped before onCreate or once the Activity is collected. Activity results reach the channel
 * immediately and reach Account 300 ms later on the main thread.
 */
package com.nortator.games.sdk.account.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.account.plugins.AceTp;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.ui.AccountPageHandler;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.lang.ref.WeakReference;

public class LoginLifecycleImpl implements SdkLifecycle {

    /**
     * Created lazily by getMainHandler and shared by all instances. It is bound to the main
     * Looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private static Handler mHandler;
    /**
     * Activity
     */
    private WeakReference<Activity> mActivity;

    /**
     * 获取主线程 Handler
     *
     * @return Handler
     */
    protected static Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        AccLog.dd("onActivityResult() -> Start");

        // mActivity is null until onCreate runs, and get() returns null once the Activity has been
        // collected; either case skips the orientation and screen-size steps.
        if (null != this.mActivity && null != this.mActivity.get()) {
            // Skipped only on API level 26. On every other level, the orientation is reset to
            // sensor portrait or sensor landscape according to the platform config's vertical
            // flag.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.mActivity.get().setRequestedOrientation(PlatformSdk.config().isVertical()
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            PlatformUtils.setScreenSize(this.mActivity.get());
        }

        //延迟 300ms 后再交给 Account 处理
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread about 300 ms after onActivityResult returns, with the
                // same three arguments, which are final so the anonymous Runnable can capture
                // them.
                Account.getInstance().onActivityResult(requestCode, resultCode, data);

            }
        }, 300);

        // Runs synchronously, so the channel always sees the result before the delayed Account
        // call posted above.
        ChannelSdk.getInstance().onActivityResult(requestCode, resultCode, data);

        AccLog.d("onActivityResult() -> Complete");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AccLog.d("LoginLifecycleImpl onConfigurationChanged:" + configuration);

        if (null != this.mActivity && null != this.mActivity.get()) {
            PlatformUtils.setScreenSizeAndDesign(this.mActivity.get());
        }

        ChannelSdk.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // The weak reference keeps this object from holding the Activity alive. It is replaced on
        // each onCreate and never cleared in onDestroy.
        this.mActivity = new WeakReference<>(activity);

        // Notifies the channel before the account page handler; onDestroy keeps the same order.
        ChannelSdk.getInstance().onCreate(activity, bundle);
        AccountPageHandler.getInstance().onCreate();

        AccLog.d("LoginLifecycleImpl onCreate()");
    }

    @Override
    public void onDestroy() {
        AccLog.d("LoginLifecycleImpl onDestroy()");
        ChannelSdk.getInstance().onDestroy();
        AccountPageHandler.getInstance().onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        AccLog.d("LoginLifecycleImpl onNewIntent() intent:" + intent);
        ChannelSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        AccLog.d("LoginLifecycleImpl onPause()");
        ChannelSdk.getInstance().onPause();
        // Besides the channel, pause and resume also reach ACE-TP, which looks up its class by
        // reflection on every call and does nothing if the class is absent.
        AceTp.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        AccLog.d("LoginLifecycleImpl onRestart()");
        ChannelSdk.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        ChannelSdk.getInstance().onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        AccLog.d("LoginLifecycleImpl onResume()");
        ChannelSdk.getInstance().onResume();
        AceTp.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ChannelSdk.getInstance().onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        AccLog.d("LoginLifecycleImpl onStart()");
        ChannelSdk.getInstance().onStart();
    }

    @Override
    public void onStop() {
        AccLog.d("LoginLifecycleImpl onStop()");
        ChannelSdk.getInstance().onStop();
    }
}
