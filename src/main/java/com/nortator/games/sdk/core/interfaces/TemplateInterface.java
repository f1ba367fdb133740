/*
 * Hooks a module implements to join application start, Activity creation and base-context
 * attachment.
 */
package com.nortator.games.sdk.core.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * SDK 模块模板
 */
public interface TemplateInterface {

    void onAppCreate(Application app);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void attachBaseContext(Context base);
}
