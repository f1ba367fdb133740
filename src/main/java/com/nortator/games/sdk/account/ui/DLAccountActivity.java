/*
 * Hosts the account pages: on creation and on every new intent it passes the launch extras to the
 * shared page handler, which loads the page they name.
 */
package com.nortator.games.sdk.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 账号页面的透明宿主：把启动参数交给 AccountPageHandler 加载对应页面
 */
public class DLAccountActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountPageHandler.getInstance().loadPage(this, getIntent().getExtras());
    }

    /**
     * Handles a relaunch of the already running host.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this launch rather than the first one.
        setIntent(intent);
        AccountPageHandler.getInstance().loadPage(this, intent.getExtras());
    }
}
