/*
 * Captures the Application's original density, scaled density and screen pixels in init, and
 * AutoSize reads these to compute replacement densities. The same init registers lifecycle
 * callbacks that keep a weakly referenced list of created Activities. Those callbacks also apply a
 * CustomAdapt page's own design size as the page is created. getTopActivity walks that list from
 * the newest end to return the most recent live page. Nothing is tracked before init runs.
 */
package com.nortator.games.sdk.core.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.nortator.games.sdk.core.autosize.internal.CancelAdapt;
import com.nortator.games.sdk.core.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕适配配置: 初始密度、屏幕尺寸, 以及从 Activity 生命周期记录的页面栈
 */
public class AutoSizeConfig {

    private Application mApplication;
    /**
     * The value -1 marks "not initialised", and AutoSize.checkInit tests for it.
     */
    private float mInitDensity = -1;
    private float mInitScaledDensity;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Created activities in start order; the last one is the top.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private static class SingleHolder {
        private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    }

    public static AutoSizeConfig getInstance() {
        return SingleHolder.INSTANCE;
    }

    public AutoSizeConfig init(Application application) {
        // Re-init with the same Application returns early, so the callbacks are not registered
        // twice.
        if (mApplication == application) {
            return this;
        }
        mApplication = application;
        // A different Application resets the page list before new values are captured.
        synchronized (mActivities) {
            mActivities.clear();
        }
        // Densities are set only here, when init runs with a new Application; setScreenWidth and
        // setScreenHeight are the only other way to change the screen size.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        mInitDensity = metrics.density;
        mInitScaledDensity = metrics.scaledDensity;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (mActivities) {
                    // Weak references let a destroyed page be collected even while its entry
                    // remains in the list.
                    mActivities.add(new WeakReference<>(activity));
                }
                // A page that implements both interfaces is left unscaled, because CancelAdapt
                // wins.
                if (activity instanceof CustomAdapt && !(activity instanceof CancelAdapt)) {
                    CustomAdapt adapt = (CustomAdapt) activity;
                    AutoSize.autoConvertDensity(activity.getResources(), adapt.getSizeInDp(), adapt.isBaseOnWidth());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (mActivities) {
                    // Walks backwards so that removing index i does not shift entries still to be
                    // checked. It also prunes entries whose Activity has already been collected.
                    for (int i = mActivities.size() - 1; i >= 0; i--) {
                        Activity item = mActivities.get(i).get();
                        if (item == null || item == activity) {
                            mActivities.remove(i);
                        }
                    }
                }
            }
        });
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 栈顶 Activity, 没有时为 null
     */
    public Activity getTopActivity() {
        // Skips collected and finishing pages; with [A, B] where B is finishing, A is returned.
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 栈顶 Activity 的类名, 没有时为 ""
     */
    public String getTopActivityFromLifecycle() {
        Activity activity = getTopActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    public float getInitDensity() {
        return mInitDensity;
    }

    public float getInitScaledDensity() {
        return mInitScaledDensity;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }
}
