/*
 * Handles display cutouts and immersive full-screen mode for SDK windows. isNotchScreen detects a
 * cutout from window insets on Android P and above. setAndroidP lets a window draw into the
 * cutout. setNotchScreenParentLayout pads a container by the status bar height when
 * PlatformSharedUtils has recorded the device as notched.
 */
package com.nortator.games.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 刘海屏与沉浸式处理
 */
public class NotchUtil {

    /**
     * Android P 及以上允许内容延伸到刘海区域
     */
    public static void setAndroidP(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    /**
     * 隐藏虚拟按键, 沉浸式
     */
    public static void hideBottomUIMenu(Window window) {
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the LAYOUT
        // flags keep content laid out as if the bars were absent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 是否为刘海屏
     */
    public static boolean isNotchScreen(Context context, WindowInsets insets) {
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout with no bounding rectangles counts as no notch.
        return cutout != null && cutout.getBoundingRects() != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * 刘海屏时给父布局留出状态栏高度的边距
     */
    public static void setNotchScreenParentLayout(Activity activity, FrameLayout parent) {
        // This reads the saved notch flag, not live insets, so that flag must be recorded
        // beforehand.
        if (activity == null || parent == null || !PlatformSharedUtils.getIsNotchScreen(activity)) {
            return;
        }
        int statusBarHeight = PlatformUtils.getStatusBarHeightPX(activity);
        // In portrait only the top is padded. In landscape both sides are padded, so with a 96 px
        // status bar the padding is 96 on the left and 96 on the right.
        if (activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            parent.setPadding(0, statusBarHeight, 0, 0);
        } else {
            parent.setPadding(statusBarHeight, 0, statusBarHeight, 0);
        }
    }
}
