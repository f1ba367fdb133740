/*
 * Passes application creation to the core SDK first, then to the login SDK, each time the process
 * starts.
 */
package com.nortator.buyuhd;

import android.app.Application;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.DLCore;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DLCore.sharedInstance().onAppCreate(this);
        DLLogin.sharedInstance().onAppCreate(this);
    }
}
