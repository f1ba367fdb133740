package com.nortator.games.sdk.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.ui.fragment.LoginSuccessFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Shared base for the SDK dialog fragments. It sets style, orientation and window flags, hides the
 * keyboard on touch, and makes Back close every page.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Static, so all fragments share one value; the last attached FragmentHandleAble context or
     * setter call wins.
     */
    protected static FragmentHandleAble fragmentHandleAble;
    protected CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onViewClick(View view) {
            BaseDialogFragment.this.onClick(view);
        }
    };
    protected static Handler mainHandler;

    private void onAttachToContext(Context context) {
        if (context instanceof FragmentHandleAble) {
            fragmentHandleAble = (FragmentHandleAble) context;
        }
    }

    /**
     * Created on first use and always bound to the main Looper, whatever thread calls.
     */
    protected static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NotchUtil.hideBottomUIMenu(getDialog().getWindow());
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            NotchUtil.setAndroidP(getDialog().getWindow());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the context is also recorded here. The assignment is idempotent, so
        // receiving it again from onAttach(Context) changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    public void onClick(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the style is looked up by name on the next line.
        ResourcesUtil.init(getActivity());
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "dl_sdk_core_dialog_style"));
        // No orientation is requested on API 26, where a translucent activity asking for a fixed
        // orientation can throw. Elsewhere the sensor may flip the screen, but only within the
        // configured axis.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (PlatformSdk.config().isVertical()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        PlatformUtils.setScreenSizeAndDesign(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        PlatformUtils.setScreenSize(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getDialog().getWindow().getDecorView() != null) {
                //监听到触摸区域关闭输入法
                getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            PlatformUtils.closeInputMethod(getDialog());
                        }
                        // Returning false lets the touch carry on to the views underneath.
                        return false;
                    }
                });
            }
            // 监听到返回按钮,关闭所有页面
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Only the down event is consumed. It closes all SDK fragments, not just this
                    // dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        AccLog.e("BaseDialogFragment-监听到返回键,关闭所有页面");
                        PlatformUtils.closeInputMethod(getDialog());
                        AccUtils.closeAllFragment(getActivity());
                        return true;
                    }
                    return false;
                }
            });

        }
        // LoginSuccessFragment keeps the default window animation.
        if (getContext() != null && getDialog() != null && getDialog().getWindow() != null && !(this instanceof LoginSuccessFragment)) {
            getDialog().getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_core_fragment_switch_anim"));
        }
    }

    /**
     * Writes the shared static field, so the change affects every fragment.
     */
    public void setFragmentHandleAble(FragmentHandleAble handleAble) {
        fragmentHandleAble = handleAble;
    }
}
