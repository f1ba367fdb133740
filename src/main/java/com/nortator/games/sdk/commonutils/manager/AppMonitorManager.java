/*
 * Tracks whether the app has a started Activity by counting onStart minus onStop from Application
 * lifecycle callbacks. Registered Callbacks are notified when the count goes from 0 to 1
 * (foreground) or from 1 to 0 (background). initialize must run first; before it the count stays 0
 * and isAppForeground reports false. The singleton holds the count and the callback list that all
 * callers share.
 */
package com.nortator.games.sdk.commonutils.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nortator.games.sdk.commonutils.CommonUtilsLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台监控: 以已启动(onStart)未停止的 Activity 数判断
 */
public class AppMonitorManager {

    public interface Callback {
        void onAppForeground();

        void onAppBackground();
    }

    /**
     * Empty implementations, so a listener can override only the transition it needs.
     */
    public static class CallbackAdapter implements Callback {
        @Override
        public void onAppForeground() {
        }

        @Override
        public void onAppBackground() {
        }
    }

    private static class SingleHolder {
        private static final AppMonitorManager INSTANCE = new AppMonitorManager();
    }

    public static AppMonitorManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Callbacks may unregister themselves while being notified.
     */
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStartedCount = 0;
    private Application mApplication;

    private AppMonitorManager() {
    }

    public void initialize(Application application) {
        // Calling again with the same Application does nothing, which keeps the lifecycle
        // callbacks from being registered twice and the count from doubling.
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        mStartedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
                // Only the first started Activity fires foreground. A second Activity starting
                // over it raises the count to 2 and stays silent.
                if (mStartedCount == 1) {
                    CommonUtilsLog.d("应用切换到前台");
                    for (Callback callback : mCallbacks) {
                        callback.onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
                // Background fires only when the last started Activity stops, taking the count
                // from 1 to 0. Switching between the app's own Activities starts the new one
                // before stopping the old, so the count stays above zero.
                if (mStartedCount == 0) {
                    CommonUtilsLog.d("应用切换到后台");
                    for (Callback callback : mCallbacks) {
                        callback.onAppBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isAppForeground() {
        return mStartedCount > 0;
    }

    public boolean isAppBackground() {
        return !isAppForeground();
    }

    public void register(Callback callback) {
        // Null and duplicate callbacks are ignored, so each listener is notified at most once per
        // transition.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unRegister(Callback callback) {
        mCallbacks.remove(callback);
    }
}
