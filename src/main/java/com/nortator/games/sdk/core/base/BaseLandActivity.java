/*
 * Full-screen FragmentActivity base that always scales against DESIGN_WIDTH, whatever the config
 * says. onCreate requests a title-less fullscreen window, then adds translucent status and
 * navigation flags, but never sets an orientation. finish plays an exit animation, and
 * onAttachedToWindow stores the notch status. Each getResources call posts an AutoSize conversion
 * to the UI thread.
 */
package com.nortator.games.sdk.core.base;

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
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseLandActivity extends FragmentActivity implements CustomAdapt {

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * UI宽度设计
     */
    @Override
    public float getSizeInDp() {
        // A fixed DESIGN_WIDTH, where BaseActivity picks between height and width from the
        // config's orientation.
        return Constants.DESIGN_WIDTH;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置隐藏titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and fullscreen are requested before super.onCreate, because features
        // cannot be requested after the decor exists.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        //初始化资源
        ResourcesUtil.init(this);
        // Translucent flags and the hidden bottom menu are applied after super.onCreate and
        // ResourcesUtil.init.
        if (getWindow() != null) {
            //设置沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设备沉浸式虚拟键盘
            NotchUtil.hideBottomUIMenu(getWindow());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish() on every finish call.
        PlatformUtils.startAnim(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setAndroidP(getWindow());
        // Notch detection needs getRootWindowInsets, which exists only from API 23 (M). The result
        // is stored through PlatformSharedUtils.
        if (getWindow() != null && getWindow().getDecorView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlatformSharedUtils.setIsNotchScreen(this, NotchUtil.isNotchScreen(this,
                    getWindow().getDecorView().getRootWindowInsets()));
        }
    }

    @Override
    public Resources getResources() {
        // Unlike BaseActivity, there is no isHarmonyOs() check. The conversion is posted, so this call may
        // return unconverted Resources.
        if (AutoSize.checkInit()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The outer-class super call reaches the framework Resources directly, so the
                    // posted task does not re-enter this override.
                    AutoSizeCompat.autoConvertDensityBaseOnWidth(BaseLandActivity.super.getResources(), Constants.DESIGN_WIDTH);
                }
            });
        }
        return super.getResources();
    }

}
