/*
 * Mirrors an Activity's lifecycle and result callbacks. Only onCreate receives the Activity, so
 * implementations must keep it if they need it later. DLPermissions registers an implementation
 * through DLCore.lifecycle() to receive onRequestPermissionsResult.
 */
package com.nortator.games.sdk.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏 Activity 的生命周期
 */
public interface SdkLifecycle {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int permissionsRequestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
