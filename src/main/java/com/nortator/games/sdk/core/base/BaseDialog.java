/*
 * Dialog base whose window is built on a ContextWrapper around the Activity. The wrapper's own
 * Resources object is re-scaled by AutoSize on every getResources call. The constructors keep the
 * Activity and its Application context for subclasses. onCreate makes the window fullscreen and
 * translucent, disables back-key and outside-tap cancelling, optionally sets a fade style, and
 * closes the keyboard on any touch-down. Clicks flow through clickListener to onClick, which
 * subclasses override.
 */
package com.nortator.games.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nortator.games.sdk.core.Constants;
import com.nortator.games.sdk.core.autosize.AutoSizeCompat;
import com.nortator.games.sdk.core.autosize.internal.CustomAdapt;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseDialog extends Dialog implements CustomAdapt {
    /**
     * Gives the dialog a separate Resources object built from the Activity's assets, display
     * metrics and configuration. Density can then be converted on it without using the Activity's
     * own Resources object.
     */
    private static Context adjustAutoSize(final Activity activity) {
        return new ContextWrapper(activity) {
            private Resources mResources;

            {
                Resources resources = super.getResources();
                // Created once, in the instance initializer, from the Activity's Resources as they
                // are at construction time.
                mResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            }

            @Override
            public Resources getResources() {
                /**适配数据*/
                if (PlatformSdk.config().isVertical()) {
                    // Every call refreshes the screen size and converts density again before
                    // returning the same cached mResources.
                    PlatformUtils.setScreenSize(activity);
                    AutoSizeCompat.autoConvertDensityBaseOnWidth(mResources, Constants.DESIGN_HEIGHT);
                } else {
                    PlatformUtils.setScreenSize(activity);
                    AutoSizeCompat.autoConvertDensityBaseOnWidth(mResources, Constants.DESIGN_WIDTH);
                }
                return mResources;
            }
        };
    }

    /**
     * Passes clicks through CustomClickListener to the overridable onClick, for use as the
     * listener on a dialog's views.
     */
    protected CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onViewClick(View v) {
            BaseDialog.this.onClick(v);
        }
    };

    /**
     * Defaults to true. It is read only in onCreate, so setAddAnimation must be called before the
     * dialog is first created for the change to take effect.
     */
    private boolean isAddAnimation = true;

    protected Activity activity;
    protected Context context;

    public BaseDialog(Activity activity) {
        // The wrapper, not the Activity, is passed to Dialog, so getContext() returns the
        // AutoSize-adjusted wrapper.
        super(adjustAutoSize(activity), ResourcesUtil.getStyle(activity, "dl_sdk_core_dialog_style"));
        this.activity = activity;
        // context holds the Application context. Work that needs the Activity, such as
        // ResourcesUtil.init and screen sizing in onCreate, uses the activity field.
        this.context = activity.getApplicationContext();
    }

    public BaseDialog(Activity activity, int theme) {
        super(adjustAutoSize(activity), theme);
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * UI设计宽
     */
    @Override
    public float getSizeInDp() {
        return PlatformSdk.config().isVertical() ? Constants.DESIGN_HEIGHT : Constants.DESIGN_WIDTH;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setAndroidP(getWindow());
    }

    public void setAddAnimation(boolean addAnimation) {
        isAddAnimation = addAnimation;
    }

    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置隐藏titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Title and fullscreen are set before super.onCreate; translucent flags and the hidden
        // bottom menu are set after it.
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            //设置沉浸式状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设备沉浸式虚拟键盘
            NotchUtil.hideBottomUIMenu(getWindow());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ResourcesUtil.init(activity);
        PlatformUtils.setScreenSizeAndDesign(activity);
        // With both set to false, neither the back key nor an outside tap dismisses the dialog;
        // the code has to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The fade style is looked up by name from getContext(), the wrapper, and only when
        // isAddAnimation is still true.
        if (getContext() != null && getWindow() != null && isAddAnimation) {
            getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_core_dialog_alpha_anim"));//动画
        }
        //监听点击到对话框外部也关闭键盘
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PlatformUtils.closeInputMethod(BaseDialog.this);
                    }
                    // Returning false lets the touch continue through normal dispatch after the
                    // keyboard is closed.
                    return false;
                }
            });
        }
    }


}
