/*
 * Shows short messages either as a system Toast or as a ToastDialog. Every display step is posted
 * to one main-looper Handler, so it runs on the UI thread in the order it was posted. The system
 * Toast is used only when AppMonitorManager reports the app in the background on Android R or
 * later; otherwise the dialog is used. The dialog path is gated by a 2-second throttle and by
 * whether a dialog is already showing, and each shown dialog is dismissed after SHOW_TIME.
 * makeText leaves its choice in static fields that the instance show() reads later, so show() must
 * follow makeText.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.autosize.internal.CancelAdapt;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class SdkToast implements CancelAdapt {
    /**
     * Replaced with a fresh, stateless instance on every makeText call; all real state lives in
     * the static fields below.
     */
    private static SdkToast sdkToast;
    /**
     * mMessage, toast and toastDialog are written by makeText and read by show(); a non-null toast
     * means the last makeText chose the system path.
     */
    private static String mMessage;
    private static Toast toast;
    public static ToastDialog toastDialog;
    /**
     * Created on first use and bound to the main looper.
     */
    private static Handler mHandler;

    /**
     * Shared by show and showLong. The duration only reaches the system Toast; the dialog path
     * always lasts SHOW_TIME.
     */
    private static void createToast(final Activity activity, final String message,
                                    final int duration) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                if (AppMonitorManager.getInstance().isAppBackground() &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(activity, message, duration).show();
                } else {
                    showToastDialog(activity, message);
                }
            }
        });
    }

    /**
     * All posts go through this handler, which is why show()'s runnable runs after the runnable
     * makeText posted earlier.
     */
    private static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityRun(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 点击时间差时间
     */
    private static long DIFF = 2000;

    /**
     * 防止快速点击
     */
    private static long lastClickTime = 0;

    /**
     * 是否是快速点击 防止一段时间内按钮多次被执行.
     */
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // A rejected call does not move lastClickTime. Example: an accepted call at t, a call at
        // t+1500 returns true, and a call at t+2100 returns false and records t+2100.
        if (lastClickTime > 0 && currentTime - lastClickTime < DIFF) {
            PlatformLog.i("短时间内按钮或接口多次执行无效");
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * False when no dialog has been created yet.
     */
    public static boolean isShowToastIng() {
        if (toastDialog != null) {
            return toastDialog.isShowing();
        }
        return false;
    }

    /**
     * Returns at once; the fields are filled later on the main thread. With a null activity or an
     * empty message nothing is posted, so a later show() reuses whatever the previous makeText
     * left.
     */
    public static SdkToast makeText(final Activity activity, final String message,
                                    final int duration) {
        sdkToast = new SdkToast();
        if (activity != null && !TextUtils.isEmpty(message)) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PlatformUtils.setScreenSizeAndDesign(activity);
                    if (AppMonitorManager.getInstance().isAppBackground() &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        toast = Toast.makeText(activity, message, duration);
                    } else {
                        toast = null;
                        // The cached dialog is reused only if it was built for this same activity;
                        // otherwise a new one is created.
                        if (toastDialog == null || activity != toastDialog.getActivity()) {
                            toastDialog = new ToastDialog(activity);
                        }
                        mMessage = message;
                    }
                }
            });
        }
        return sdkToast;
    }

    public static void show(final Activity activity, final String message) {
        createToast(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(final Activity activity, final String message) {
        createToast(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * Behaves like show(activity, message) with a short duration, but the runnable is written out
     * here instead of going through createToast.
     */
    public static void showOne(final Activity activity, final String message) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                PlatformUtils.setScreenSizeAndDesign(activity);
                if (AppMonitorManager.getInstance().isAppBackground() &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                } else {
                    showToastDialog(activity, message);
                }
            }
        });
    }

    /**
     * Milliseconds before a shown dialog is dismissed automatically.
     */
    private static long SHOW_TIME = 2000;

    public static void showToastDialog(Activity activity, String message) {
        if (isActivityRun(activity)) {
            // isFastDoubleClick runs first and records the time even when a dialog is already
            // showing. That call uses up the 2-second window, and its message is dropped.
            if (!isFastDoubleClick() && !isShowToastIng()) {
                if (toastDialog == null || activity != toastDialog.getActivity()) {
                    toastDialog = new ToastDialog(activity);
                }
                toastDialog.setMessage(message);
                toastDialog.show();
                // The check and the dismiss read the static field when the delay ends. They act on
                // whatever dialog it holds at that moment.
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        if (isShowToastIng()) {
                            toastDialog.dismiss();
                        }
                    }
                }, SHOW_TIME);
            }
        } else {
            // For a dead activity, a showing dialog is dismissed and the field cleared, so the
            // next call builds a new dialog.
            if (isShowToastIng()) {
                toastDialog.dismiss();
                toastDialog = null;
            }
        }
    }

    /**
     * Shows whatever the latest makeText left behind. It is posted behind makeText's runnable, so
     * that runnable has filled the fields first. A system Toast skips the click throttle; the
     * dialog path does not.
     */
    public void show() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.show();
                } else {
                    // Same gate as showToastDialog: the throttle is consulted first, then whether
                    // a dialog is already showing.
                    if (!isFastDoubleClick() && !isShowToastIng()) {
                        toastDialog.setMessage(mMessage);
                        toastDialog.show();
                        getHandler().postDelayed(new Runnable() {
                            public void run() {
                                if (isShowToastIng()) {
                                    toastDialog.dismiss();
                                }
                            }
                        }, SHOW_TIME);
                    }
                }
            }
        });
    }

}
