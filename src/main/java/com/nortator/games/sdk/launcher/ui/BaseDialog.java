/*
 * Base dialog for the launcher UI that turns the window into a fullscreen, translucent,
 * non-cancelable popup with notch handling and hidden navigation, and closes the soft keyboard
 * when its content is touched. Subclasses set their content after super.onCreate and override
 * onClick, which clicks reach through the shared clickListener.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseDialog extends Dialog {

    private boolean isAddAnimation = true;

    public BaseDialog(Activity context) {
        super(context, ResourcesUtil.getStyle(context.getApplicationContext(), "dl_sdk_launcher_dialog_style"));
    }

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotchUtil.setAndroidP(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, which is why it comes before
        // super.onCreate and the subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉弹窗的标题Titlebar

        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //全面屏适配，添加隐藏虚拟导航按键的代码
        if (getWindow() != null) {
            NotchUtil.hideBottomUIMenu(getWindow());
        }

        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Runs before subclasses build their views, since CommonDialog then looks up view ids
        // through ResourcesUtil.getId without passing a context.
        ResourcesUtil.init(getContext());

        //设置Touch不会取消Dialog
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // isAddAnimation is read only here, so setAddAnimation has an effect only if called before
        // the dialog's first onCreate.
        if (getContext() != null && getWindow() != null && isAddAnimation) {
            getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_launcher_dialog_alpha_anim"));
        }

        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PlatformUtils.closeInputMethod(BaseDialog.this);
                    }
                    // Returning false leaves the event unconsumed so the views still get their
                    // touches.
                    return false;
                }
            });
        }
    }


    /**
     * CustomClickListener forwards clicks to onClick, which is empty here so a subclass decides
     * what each view does.
     */
    protected CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onViewClick(View v) {
            BaseDialog.this.onClick(v);
        }
    };

    public void onClick(View v) {
    }


    public void setAddAnimation(boolean addAnimation) {
        isAddAnimation = addAnimation;
    }
}
