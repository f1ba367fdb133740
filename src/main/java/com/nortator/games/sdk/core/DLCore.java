/*
 * Acts as the SDK's single entry point. onAppCreate runs at application start and wires config,
 * resources, network, activity tracking, monitoring, logging and an FPS sampler. coreInit then
 * binds the game Activity, migrates stored data, sets the device id and starts analytics. Other
 * methods open store pages, show exit and log-upload dialogs, and forward log writes. The two
 * upload dialogs are stored in fields so the shared LogSendLogCallback can dismiss whichever one
 * is open once an upload succeeds.
 */
package com.nortator.games.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Choreographer;
import android.widget.Toast;

import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;
import com.nortator.games.sdk.core.code.Code;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.CoreLifecycleImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.interfaces.DLAppUpdateCallback;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.logan.DLLoganLog;
import com.nortator.games.sdk.core.logan.DLLoganType;
import com.nortator.games.sdk.core.network.ActiveLogNetwork;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.ui.ExitGameDialog;
import com.nortator.games.sdk.core.ui.UdeskUploadLogDialog;
import com.nortator.games.sdk.core.update.AppUpdateUtil;
import com.nortator.games.sdk.core.utils.BiCoreUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 平台内核管理类
 */
public class DLCore {


    /**
     * The first construction happens inside SingleHolder's static initialiser. At that point
     * sharedInstance() still returns null on the initialising thread, so it passes. Any later
     * construction through reflection sees the instance already exists and throws.
     */
    private DLCore() {
        if (null != sharedInstance()) {
            throw new RuntimeException("禁止使用反射来创建 DLCore 对象!");
        }
    }

    private static class SingleHolder {
        private static final DLCore INSTANCE = new DLCore();
    }

    public static DLCore sharedInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * app配置
     * @return
     */
    public static ConfigInterface config() {
        return ConfigImpl.getInstance();
    }

    /**
     * app生命周期监听
     * @return
     */
    public static CoreLifecycleImpl lifecycle() {
        return CoreLifecycleImpl.getInstance();
    }

    /**
     * app入口
     * @param application
     */
    public void onAppCreate(Application application) {
        // Returns early when ButtonUtils reports a repeated call for this id, so a quick second
        // call does not initialise everything twice.
        if (ButtonUtils.isFastDoubleClick(Code.ID_1.getId())) return;
        // Records the SDK start time in a public static field for other code to read.
        startTime = System.currentTimeMillis();
        listenFPS();
        AppConfigParams params = new AppConfigParams(application);
        // Config must be initialised before setDebug below, which writes into it.
        ConfigImpl.getInstance().init(application, params, false);
        ResourcesUtil.init(application);
        // Whether the test or production server is used depends on the application's URL setup. It
        // is read before HttpRequest.init runs.
        boolean isDebug = HttpRequest.getInstance().isDebugByUrl(application);
        ConfigImpl.getInstance().setDebug(isDebug);
        // 初始化屏幕适配
        PlatformUtils.initAutoSize(application);
        // 网络初始化
        HttpRequest.getInstance().init(application);
        // startActivity管理初始化
        StartActivityManager.getInstance().init(application);
        // 应用监控初始化
        AppMonitorManager.getInstance().initialize(application);
        // 日志初始化
        DLLoganLog.sharedInstance().initLogan(application);
        // Stores the guest-account permission as the string "1" or "0", taken from the app config.
        PlatformSharedUtils.setGuestIsCanCreate(application, params.isAccountEnable() ? "1" : "0");
        PlatformLog.i("当前服务器环境:" + (isDebug ? "测试" : "正式"));
    }

    /**
     * app关闭
     * @param activity
     */
    public void exit(final Activity activity) {
        // Shows the exit dialog only when the Activity can still host a window. A null, finishing
        // or destroyed Activity makes the process kill itself instead.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (ButtonUtils.isFastDoubleClick(Code.ID_3.getId())) return;
            // The dialog must be created and shown on the UI thread, because exit may be called
            // from another thread.
            activity.runOnUiThread(new Runnable () {
                @Override
                public void run() {
                    ExitGameDialog exitGameDialog = new ExitGameDialog(activity);
                    exitGameDialog.show();
                }
            });
        } else {
            PlatformLog.ee("退出游戏时传入的Activity为空,直接杀进程退出");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * sdk核心初始化
     * @param activity activity
     */
    public void coreInit(Activity activity, OnExitCallback callback) {
        // Uses its own repeat-call id, separate from onAppCreate, so the two do not block each
        // other. activity must not be null, because its application context is read at once.
        if (ButtonUtils.isFastDoubleClick(Code.ID_2.getId())) return;
        Context applicationContext = activity.getApplicationContext();
        // A null callback leaves any exit callback set earlier in place.
        if (callback != null) {
            PlatformSdk.setExitCallback(callback);
        }
        ResourcesUtil.init(applicationContext);
        PlatformSdk.setGameActivity(activity);
        // 判断是否为模拟器
        PlatformSdk.checkEmulator(applicationContext);
        // 给未加密的历史数据加密
        boolean encryptHistoryData = PlatformSharedUtils.getEncryptHistoryData(applicationContext);
        // Runs once: the stored device id is read and written back through setDeviceId, then the
        // flag is set so later launches skip this step.
        if (!encryptHistoryData) {
            String deviceId = PlatformSharedUtils.getDeviceId(applicationContext);
            if (!TextUtils.isEmpty(deviceId)) {
                PlatformLog.i("本地保存的未加密deviceId = " + deviceId);
                PlatformSharedUtils.setDeviceId(applicationContext, deviceId);
            }
            PlatformSharedUtils.setEncryptHistoryData(applicationContext);
        }
        // 生成设备号
        PlatformSdk.config().setDeviceId(applicationContext);
        // BICore初始化
        BiCoreUtils.getInstance().init(activity);
        BiCoreUtils.getInstance().initOaid(activity);
        // Sends the activation log last, after the device id and analytics are ready.
        ActiveLogNetwork.upload(applicationContext);
    }

    /**
     * 检查更新
     * @param activity activity
     * @param callback callback
     */
    public void checkUpdate(Activity activity, DLAppUpdateCallback callback) {
        AppUpdateUtil.doCheckUpdate(activity, callback);
    }

    /**
     * 在应用市场打开游戏
     * @param activity activity
     * @param packageName 包名
     * @param marketPackage 为空，弹出选择框；不为空，直接跳转到对应渠道
     */
    public void openAppInAppMarket(Activity activity, final String packageName, final String marketPackage) {
        // An empty package name does nothing and shows no feedback.
        if (TextUtils.isEmpty(packageName)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(TextUtils.isEmpty(marketPackage) ? null : marketPackage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If a named store fails (for example, it is not installed), the call retries
                    // once with a null store. That second call cannot retry again, because its
                    // store is empty, so it ends with the toast.
                    if (TextUtils.isEmpty(marketPackage)) {
                        Toast.makeText(activity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
                    } else {
                        openAppInAppMarket(activity, packageName, null);
                    }
                }
            }
        });
    }

    /**
     * 荣耀应用市场打开游戏
     * @param activity activity
     * @param packageName 包名
     * @param marketPackage 为空，弹出选择框；不为空，直接跳转到对应渠道
     */
    public void openAppInHonorAppMarket(Activity activity, final String packageName, final String marketPackage) {
        if (TextUtils.isEmpty(packageName)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same flow as openAppInAppMarket, but this store is reached through the
                    // app_details path rather than details.
                    Uri uri = Uri.parse("market://app_details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(TextUtils.isEmpty(marketPackage) ? null : marketPackage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (TextUtils.isEmpty(marketPackage)) {
                        Toast.makeText(activity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
                    } else {
                        openAppInHonorAppMarket(activity, packageName, null);
                    }
                }
            }
        });
    }

    /**
     * 在华为应用市场打开游戏
     * @param activity activity
     * @param packageName 包名
     * @param marketPackage 为空，弹出选择框；不为空，直接跳转到对应渠道
     */
    public void openAppInHwAppMarket(Activity activity, final String packageName, final String marketPackage) {
        if (TextUtils.isEmpty(packageName)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    // 设置包名
                    intent.setPackage(TextUtils.isEmpty(marketPackage) ? null : marketPackage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 设置参数
                    intent.putExtra("APP_PACKAGENAME", packageName);
                    activity.startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                    if (TextUtils.isEmpty(marketPackage)) {
                        Toast.makeText(activity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
                    } else {
                        // Falls back to a null store package, like the other market methods, so at
                        // most one retry happens.
                        openAppInHwAppMarket(activity, packageName, null);
                    }
                }
            }
        });
    }

    /**
     * udesk,展示上传日志页面
     * @param activity activity
     */
    public void udeskUploadLog(Activity activity, com.nortator.games.sdk.core.logan.DLLogCallback callback, boolean canShowToast) {
        PlatformLog.i("展示上传日志页面");
        // The dialog is kept in a field so LogSendLogCallback can dismiss it after a successful
        // upload. Each call replaces the previously stored dialog.
        udeskUploadLogDialog = new UdeskUploadLogDialog(activity)
                .setMessage(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_text")))
                .setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_cancel_text")), new CustomDialog.onLeftClickListener() {
                    @Override
                    public void onClick() {
                        PlatformLog.i("您已取消上传日志");
                    }
                })
                .setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_confirm_text")), new CustomDialog.onRightClickListener(){
                    @Override
                    public void onClick() {
                        PlatformLog.i("立即上传日志");
                        PlatformSdk.showLoading(activity);
                        // Shows a loading indicator, then starts the upload. The callback hides
                        // the indicator when the result arrives.
                        DLLoganLog.sharedInstance().sendByDefault(activity, new LogSendLogCallback(activity, callback, canShowToast));
                    }
                }, false);
        // Skips show() when the Activity is finishing, but the dialog is still kept in the field.
        if (!activity.isFinishing()) {
            udeskUploadLogDialog.show();
        }
    }

    /**
     * 上传日志，默认显示上传成功和失败的toast
     * @param activity activity
     */
    public void uploadLog(Activity activity) {
        // Passes no external callback and shows the result toast.
        uploadLog(activity, null, true);
    }

    /**
     * 上传日志
     * @param activity activity
     */
    public void uploadLog(Activity activity, com.nortator.games.sdk.core.logan.DLLogCallback callback, boolean canShowToast) {
        PlatformLog.i("展示上传日志页面");
        // Same flow as udeskUploadLog but with the generic CustomDialog and a title. It is stored
        // in its own field, so both dialogs can be tracked at the same time.
        uploadLogDialog = new CustomDialog(activity)
                .setTitle("提示")
                .setMessage(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_text")))
                .setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_cancel_text")), new CustomDialog.onLeftClickListener() {
                    @Override
                    public void onClick() {
                        PlatformLog.i("您已取消上传日志");
                    }
                })
                .setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_confirm_text")), new CustomDialog.onRightClickListener(){
                    @Override
                    public void onClick() {
                        PlatformLog.i("立即上传日志");
                        PlatformSdk.showLoading(activity);
                        DLLoganLog.sharedInstance().sendByDefault(activity, new LogSendLogCallback(activity, callback, canShowToast));
                    }
                }, false);
        if (!activity.isFinishing()) {
            uploadLogDialog.show();
        }
    }

    /**
     * 上传日志结果回调
     */
    private class LogSendLogCallback implements com.nortator.games.sdk.core.logan.DLLogCallback {

        /**
         * Being an inner class, each instance reads the enclosing DLCore's current dialog fields
         * when a result arrives, not the dialogs that existed when the upload began.
         */
        private Activity activity;
        private boolean canShowToast = true;
        private com.nortator.games.sdk.core.logan.DLLogCallback outCallback;
        /**
         * This constructor leaves outCallback null and keeps the toast enabled.
         */
        public LogSendLogCallback(Activity activity) {
            this.activity = activity;
        }

        public LogSendLogCallback(Activity activity, com.nortator.games.sdk.core.logan.DLLogCallback outCallback, boolean canShowToast) {
            this.activity = activity;
            this.outCallback = outCallback;
            this.canShowToast = canShowToast;
        }

        @Override
        public void onResult(boolean isSuccess) {
            String toastMessage;
            // Hides the loading indicator first, whatever the result.
            PlatformSdk.dismissLoading();
            PlatformLog.i("日志上传结果：" + (isSuccess ? "成功" : "失败"));
            // Only success dismisses the dialogs. On failure they stay open so the user can try
            // again.
            if (isSuccess) {
                if (uploadLogDialog != null) {
                    uploadLogDialog.dismiss();
                }
                if (udeskUploadLogDialog != null) {
                    udeskUploadLogDialog.dismiss();
                }
                toastMessage = activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_success_text"));
                if (outCallback != null) {
                    outCallback.onResult(true);
                }
            } else {
                toastMessage = activity.getString(ResourcesUtil.getString("dl_sdk_acc_upload_log_fail_text"));
                if (outCallback != null) {
                    outCallback.onResult(false);
                }
            }
            // The toast text is chosen on both branches, but it is shown only when the caller
            // allowed toasts.
            if (canShowToast) {
                PlatformUtils.showToastOne(activity, toastMessage);
            }
        }
    }

    /**
     * 写入日志
     * @param message 日志内容
     * @param type 日志类型
     */
    public void writeLog(String message, DLLoganType type) {
        DLLoganLog.w(message, type);
    }

    /**
     * Shared by both frame callbacks so that lastFrameTime, currentFrameTime and fps change
     * together.
     */
    private static final Object frameLock = new Object();
    static long lastFrameTime;
    static long currentFrameTime;
    /**
     * Volatile so getFPS sees the latest sample from any thread. It stays 0 until the first
     * sample.
     */
    static volatile int fps;
    public static long startTime;

    /**
     * 检测手机帧率
     */
    private void listenFPS() {
        // Runs on the frame after vsyncCallback and turns the gap between the two frame timestamps
        // into frames per second, capped at 60. For example, a 16,666,667 ns gap gives
        // 1,000,000,000 / 16,666,667 = 59. A 33,333,333 ns gap gives 30, and a 10,000,000 ns gap
        // gives 100, which is capped to 60.
        Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                synchronized (frameLock) {
                    currentFrameTime = frameTimeNanos;
                    // A gap of zero or less cannot give a rate, so control falls through to the
                    // default of 60. This guard also prevents division by zero.
                    if (currentFrameTime > lastFrameTime) {
                        try {
                            long time = currentFrameTime - lastFrameTime;
                            long result = 1000000000L / time;
                            if (result > 60) {
                                fps = 60;
                            } else {
                                fps = (int) result;
                            }
                            return;
                        } catch (Exception e) {
                            // 忽略异常保护
                        }
                    }
                    fps = 60;
                }
            }
        };
        // Records one frame's timestamp, then asks for the next frame so that frameCallback
        // measures a single frame interval.
        Choreographer.FrameCallback vsyncCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                synchronized (frameLock) {
                    lastFrameTime = frameTimeNanos;
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }
            }
        };
        // Handler() binds to the calling thread's Looper, so listenFPS must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reschedules itself first, so one FPS sample is taken every 500 ms for the life
                // of the process, starting 500 ms after onAppCreate.
                handler.postDelayed(this, 500);
                Choreographer.getInstance().postFrameCallback(vsyncCallback);
            }
        }, 500);
    }

    public static int getFPS() {
        // Before the first sample arrives, fps is 0, and 60 is reported and stored instead.
        if (fps == 0) fps = 60;
        return fps;
    }

    /**
     * 上传日志弹窗
     */
    private CustomDialog uploadLogDialog;
    private UdeskUploadLogDialog udeskUploadLogDialog;


}
