/*
 * DialogFragment base that shows a title-less, translucent dialog with the SDK's dialog style and
 * switch animation. Setup is split across the fragment lifecycle. onCreate initializes resources,
 * sets the style, locks the host's orientation except on Android 8.0, and applies screen sizing.
 * onActivityCreated adjusts the dialog window. onViewCreated installs keyboard closing, back-key
 * dismissal and the window animation, and onResume refreshes the screen size.
 */
package com.nortator.games.sdk.core.base;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public abstract class BaseDialogFragment extends DialogFragment {
    public BaseDialogFragment() {
        new CustomClickListener() {
            @Override
            public void onViewClick(View v) {
                BaseDialogFragment.this.onClick(v);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(getActivity());
        // setStyle takes effect only if it runs before the dialog is created, which makes onCreate
        // the latest safe point.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "dl_sdk_core_dialog_style"));
        //Android 8.0 判断要是8.0则不可以锁定方向了
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // This sets the requested orientation of the host Activity, not just this dialog.
            getActivity().setRequestedOrientation(PlatformSdk.config().isVertical() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        PlatformUtils.setScreenSizeAndDesign(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置沉浸式状态栏
        //设备沉浸式虚拟键盘
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is changed in onActivityCreated, once the dialog exists. getDialog() is
            // null when the fragment is not shown as a dialog, hence the null checks.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NotchUtil.hideBottomUIMenu(getDialog().getWindow());
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            NotchUtil.setAndroidP(getDialog().getWindow());
        }
    }

    public void onClick(View v) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All listeners below are skipped when there is no dialog, for example when the fragment
        // is embedded instead of shown as a dialog.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null
                    && getDialog().getWindow().getDecorView() != null) {
                getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            PlatformUtils.closeInputMethod(getDialog());
                        }
                        return false;
                    }
                });
            }
            // The back key is handled on ACTION_DOWN only. The handler closes the keyboard,
            // dismisses with dismissAllowingStateLoss so it also works after state is saved, and
            // returns true to consume the key. Other keys and ACTION_UP are not consumed.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        PlatformLog.e("BaseDialogFragment-监听到返回键,关闭所有页面");
                        PlatformUtils.closeInputMethod(getDialog());
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (getContext() != null && getDialog() != null && getDialog().getWindow() != null) {
            // The fragment switch animation style is set on the window after the view is created,
            // which replaces any animation set by the theme.
            getDialog().getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_core_fragment_switch_anim"));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // The screen size is re-applied on every resume, including when the fragment returns from
        // the background.
        super.onResume();
        /**适配数据*/
        PlatformUtils.setScreenSize(getActivity());
    }
}
