/*
 * Holds the Application and Activity passed in by the host's lifecycle callbacks and hands control
 * to subclass hooks. onAppCreate stores the Application and then calls onAppInit. onCreate stores
 * the Activity and then calls onActivityCreate, so getActivity returns null until onCreate has
 * run. attachBaseContext does nothing here.
 */
package com.nortator.games.sdk.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nortator.games.sdk.core.interfaces.TemplateInterface;

public abstract class AbstractBase implements TemplateInterface {

    protected static Handler mainHandler;
    private Activity mActivity;
    private Application mApplication;

    /**
     * 在此处进行初始化操作，初始化 SDK
     */
    protected abstract void onAppInit();

    /**
     * 在此处执行 Activity 的载入逻辑
     */
    protected abstract void onActivityCreate(Bundle savedInstanceState);

    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * Creates one Handler bound to the main Looper the first time it is called. The static field
     * then shares that Handler with every subclass and instance.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void onAppCreate(Application app) {
        this.mApplication = app;
        onAppInit();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.mActivity = activity;
        onActivityCreate(savedInstanceState);
    }

    @Override
    public void attachBaseContext(Context base) {
    }
}
