/*
 * Click listener that forwards to onViewClick at most once per 500 ms for each listener instance;
 * the first click always passes because the last time starts at 0.
 */
package com.nortator.games.sdk.core.utils;

import android.view.View;

/**
 * 防止快速重复点击的点击监听
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onViewClick(v);
        }
    }

    protected abstract void onViewClick(View v);
}
