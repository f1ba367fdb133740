/*
 * Base class for a channel component. startLogin is the only abstract step, and both login
 * overloads route into it. The overload without an Activity uses the game Activity that Account
 * holds. Every setup and lifecycle hook has an empty body, so a subclass overrides only the
 * callbacks its channel needs and the rest do nothing.
 */
package com.nortator.games.sdk.account.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;

/**
 * 渠道组件基类：ChannelSdk 把生命周期和登录转给子类，子类只需覆写用到的方法
 */
public abstract class AbstractChannel {

    /**
     * Runs the channel's own login and reports the outcome through loginCallback.
     */
    public abstract void startLogin(Activity activity, OnLoginCallback loginCallback);

    /**
     * Subclasses may override this to wrap startLogin; the base version passes both arguments
     * straight through.
     */
    public void login(Activity activity, OnLoginCallback loginCallback) {
        startLogin(activity, loginCallback);
    }

    /**
     * 没有传入 Activity 时使用账号初始化时的游戏 Activity
     */
    public void login(OnLoginCallback loginCallback) {
        // Relies on the game Activity held by Account; startLogin gets whatever getAppActivity
        // returns, including none if nothing was stored.
        startLogin(Account.getInstance().getAppActivity(), loginCallback);
    }

    public void initSdk(Activity activity) {
    }

    public void exit(Activity activity) {
    }

    public void attachBaseContext(Context context) {
    }

    public void onAppCreate(Application application) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
