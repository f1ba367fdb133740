/*
 * Full-screen FragmentActivity base whose UI is scaled by AutoSize against a design size picked
 * from the orientation in PlatformSdk.config(). onCreate requests a title-less fullscreen window
 * before super.onCreate. It then adds translucent status and navigation flags and locks to sensor
 * portrait or landscape, except on Android 8.0. onAttachedToWindow stores whether the screen has a
 * notch, and finish plays an exit animation. Each getResources call posts a density conversion to
 * the UI thread.
 */
package com.nortator.games.sdk.core.base;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.nortator.games.sdk.core.Constants;
import com.nortator.games.sdk.core.autosize.AutoSize;
import com.nortator.games.sdk.core.autosize.AutoSizeCompat;
import com.nortator.games.sdk.core.autosize.internal.CustomAdapt;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.SdkToast;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseActivity extends FragmentActivity implements CustomAdapt {

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * UI宽度设计
     */
    @Override
    public float getSizeInDp() {
        // Returns DESIGN_HEIGHT when the config is vertical and DESIGN_WIDTH otherwise. Because
        // isBaseOnWidth is true, this dp value is the design width AutoSize matches the screen
        // width to.
        return PlatformSdk.config().isVertical() ? Constants.DESIGN_HEIGHT : Constants.DESIGN_WIDTH;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置隐藏titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title and fullscreen requests come before super.onCreate because window features
        // must be requested before the decor is created.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        //初始化资源
        ResourcesUtil.init(this);
        // The translucent flags and hidden bottom menu are set after super.onCreate and
        // ResourcesUtil.init, once the window is set up.
        if (getWindow() != null) {
            //设置沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设备沉浸式虚拟键盘
            NotchUtil.hideBottomUIMenu(getWindow());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        /**Android 8.0 上不锁定方向*/
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // The SENSOR variants keep the chosen axis but still allow a 180-degree flip. For
            // example, a vertical config gives SENSOR_PORTRAIT on every API level except 26.
            setRequestedOrientation(PlatformSdk.config().isVertical() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        // A toast dialog that is still showing is dismissed, and SdkToast's static reference to it
        // is cleared so that nothing holds it after this Activity is destroyed.
        if (SdkToast.isShowToastIng()) {
            SdkToast.toastDialog.dismiss();
            SdkToast.toastDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // PlatformUtils.startAnim runs after super.finish() on every finish call, including
        // finishes started by the system.
        PlatformUtils.startAnim(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setAndroidP(getWindow());
        // getRootWindowInsets exists only from API 23 (M), so notch detection is skipped below
        // that level. The result is stored through PlatformSharedUtils for later reads.
        if (getWindow() != null && getWindow().getDecorView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlatformSharedUtils.setIsNotchScreen(this, NotchUtil.isNotchScreen(this,
                    getWindow().getDecorView().getRootWindowInsets()));
        }
    }

    @Override
    public Resources getResources() {
        // Skipped when isHarmonyOs() is true or AutoSize isn't initialized. The conversion is posted to
        // the UI thread, so the Resources returned by this call may not reflect it yet.
        if (!PlatformUtils.isHarmonyOs() && AutoSize.checkInit()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same orientation rule as getSizeInDp: a vertical config scales against
                    // DESIGN_HEIGHT, otherwise against DESIGN_WIDTH.
                    if (PlatformSdk.config().isVertical()) {
                        // BaseActivity.super.getResources() goes straight to the framework
                        // Resources. Calling getResources() here would re-enter this override and
                        // post the conversion again.
                        AutoSizeCompat.autoConvertDensityBaseOnWidth(BaseActivity.super.getResources(), Constants.DESIGN_HEIGHT);
                    } else {
                        AutoSizeCompat.autoConvertDensityBaseOnWidth(BaseActivity.super.getResources(), Constants.DESIGN_WIDTH);
                    }
                }
            });
        }
        return super.getResources();
    }


}
