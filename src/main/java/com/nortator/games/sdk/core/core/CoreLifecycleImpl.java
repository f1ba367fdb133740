/*
 * Forwards every SdkLifecycle callback it receives to a list of registered observers, so one
 * object can be hooked into the host Activity and reach every SDK module. There is one shared
 * instance, created lazily by a holder class. Observers join and leave through addObserver and
 * removeObserver, which take a private lock, while the dispatch methods walk the copy-on-write
 * list without locking. Observers are called in the order they were added, and onDestroy also
 * tears down AppDownloadUtil after all observers have run.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nortator.games.sdk.core.interfaces.SdkLifecycle;
import com.nortator.games.sdk.core.update.AppDownloadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreLifecycleImpl implements SdkLifecycle {

    /**
     * Every add or remove copies the backing array, so iteration needs no lock and never throws
     * ConcurrentModificationException. Duplicates are allowed, so an observer added twice is
     * called twice per event.
     */
    private final List<SdkLifecycle> mObserverList = new CopyOnWriteArrayList<>();

    /**
     * Held only by addObserver and removeObserver; the dispatch methods never take it.
     */
    private final Object lock = new Object();

    private CoreLifecycleImpl() {

        // While SingleHolder is first being initialized, getInstance() still sees a null INSTANCE
        // and the check passes. Any later construction, for example through reflection, finds the
        // existing instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 CoreLifecycleImpl 对象!");
        }
    }


    private static class SingleHolder {
        /**
         * Class initialization runs this exactly once, on the first getInstance() call, even when
         * several threads call it at the same moment.
         */
        private static CoreLifecycleImpl INSTANCE = new CoreLifecycleImpl();
    }

    public static CoreLifecycleImpl getInstance() {
        return SingleHolder.INSTANCE;
    }


    public void addObserver(@NonNull SdkLifecycle observer) {
        synchronized (lock) {
            mObserverList.add(observer);
        }
    }

    public int getObserverCount() {
        // The count can be out of date as soon as it returns if another thread adds or removes an
        // observer.
        return mObserverList.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each loop walks a snapshot, so observers added or removed meanwhile wait for the next call.
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            // If an observer throws, the exception leaves the loop, so later observers are not
            // called. Here that also means AppDownloadUtil.destroy() does not run; the other
            // dispatch loops behave the same way.
            coreLifecycle.onDestroy();
        }

        AppDownloadUtil.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permissionsRequestCode, String[] permissions, int[] grantResults) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onRequestPermissionsResult(permissionsRequestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onStart();
        }
    }

    @Override
    public void onStop() {
        for (SdkLifecycle coreLifecycle : mObserverList) {
            coreLifecycle.onStop();
        }
    }


    public void removeObserver(@NonNull SdkLifecycle observer) {
        synchronized (lock) {
            // Removes only the first entry equal to observer; removing one that was never added
            // does nothing.
            mObserverList.remove(observer);
        }
    }


}
