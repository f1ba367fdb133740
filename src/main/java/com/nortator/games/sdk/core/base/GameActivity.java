/*
 * Base game activity that passes each lifecycle, result, permission and configuration callback to
 * the object returned by DLCore.lifecycle(). Each callback runs the FragmentActivity version first
 * and forwards afterwards, except onDestroy, which forwards before calling super.
 */
package com.nortator.games.sdk.core.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortator.games.sdk.core.DLCore;

public class GameActivity extends FragmentActivity {
    @Override
    public Resources getResources() {
        // Returns the superclass resources unchanged.
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, by which point FragmentActivity has passed the result on to its
        // fragments.
        DLCore.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DLCore.lifecycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed along only here; the later forwarded callbacks carry no
        // activity reference.
        DLCore.lifecycle().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, the one callback in reverse order, so the handler runs
        // before the activity finishes its own teardown.
        DLCore.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DLCore.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DLCore.lifecycle().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code, permissions and grant results are passed through as received.
        DLCore.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DLCore.lifecycle().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DLCore.lifecycle().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DLCore.lifecycle().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DLCore.lifecycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DLCore.lifecycle().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DLCore.lifecycle().onStop();
    }
}
