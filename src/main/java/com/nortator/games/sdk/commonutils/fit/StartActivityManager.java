/*
 * Delays an activity launch or a block of code until the app returns to the foreground when it
 * runs on Android 10 or later in the background; otherwise the work runs at once. One shared
 * instance keeps pending launches in mActivityMap and their foreground callbacks in
 * mJumpCallbackMap, both keyed by the target component's class name. It registers these callbacks
 * with AppMonitorManager, and a callback that fires on return to the foreground hands over its
 * work and unregisters itself, while removeToActivity cancels pending launches. init must be
 * called before cancelAllNotifications, which reads the stored context. The class also creates,
 * deletes and posts to a single notification channel.
 */
package com.nortator.games.sdk.commonutils.fit;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.nortator.commonutils.R;
import com.nortator.games.sdk.commonutils.CommonUtilsLog;
import com.nortator.games.sdk.commonutils.manager.AppMonitorManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理Android 10及以上后台状态下跳转页面的问题
 * 应用处于后台时，等回到前台后再跳转页面或执行代码段
 */
public class StartActivityManager {


    /**
     * 回调接口对象
     */
    public interface OnTabPageCallback {
        /**
         * Receives the intent to launch; the manager never starts the activity itself and only
         * decides when to hand the intent over.
         */
        void onTabPage(Intent intent);

    }

    public interface OnBackgroundCodeCallback {

        /**
         * Runs the deferred block, either immediately or when the app next reaches the foreground.
         */
        void execBackgroundCode();

    }


    /**
     * Pending launches by target class name. The foreground callback goes ahead only while its key
     * is present, so removing the key cancels the launch.
     */
    private  HashMap<String, Activity> mActivityMap = new HashMap<>();

    /**
     * The foreground callback of each pending jump, under the same key as mActivityMap.
     */
    private HashMap<String, AppMonitorManager.Callback> mJumpCallbackMap = new HashMap<>();

    /**
     * Overwritten by every deferred request, so it refers only to the most recently created
     * callback.
     */
    private AppMonitorManager.CallbackAdapter mAppCallback = null;

    /**
     * The holder class is initialised when getInstance first touches it, so INSTANCE is created
     * lazily and only once, under the class-initialisation lock.
     */
    private static class SingleHolder {
        private static StartActivityManager INSTANCE = new StartActivityManager();
    }

    private Context mContext;

    private StartActivityManager() {
    }

    /**
     * 初始化上下文
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The context stored here is read only by cancelAllNotifications.
        mContext = context;
    }

    private void createNotificationChannel(Context context) {
        // 创建通知通道（仅适用于Android 8.0及更高版本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id is used by sendNotificationMsg and deleteNotificationChannel.
            // Below Android 8 no channel is created, and creating one again with an existing id
            // does not add a second channel.
            final String channelId = "nortator_channelId"; // 通道ID
            CharSequence name = "Example Name"; // 通道名称
            String description = "Example Channel Description"; // 通道描述
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // 通道重要性级别
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * 取消所有通知
     */
    public void cancelAllNotifications() {
        // mContext is null until init has been called.
        NotificationManagerCompat.from(mContext).cancelAll();
    }

    /**
     * 删除通知通道
     */
    public void deleteNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.deleteNotificationChannel("nortator_channelId");
        }
    }

    /**
     * 获取单例对象
     */
    public static StartActivityManager getInstance() {
        return SingleHolder.INSTANCE;
    }


    /**
     * 注册回调对象，处理Android10无UI权限的问题
     */
    public void startActivity(Activity activity, final Intent intent, final OnTabPageCallback tabPageCallback) {
        // A null activity or intent is only logged; no callback runs.
        if (activity == null || intent == null) {
            CommonUtilsLog.d("startActivity, 跳转页面参数异常activity:" + String.valueOf(activity) + " intent:" + String.valueOf(intent));
            return;
        }
        // Launches are delayed only on Android 10 and later while the app is in the background.
        // The intent must name an explicit component, because its class name is the map key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppMonitorManager.getInstance().isAppForeground()) {
            // A second request for the same class replaces the first: its activity entry is
            // overwritten and its old callback is unregistered, leaving one entry and one
            // registered callback.
            mActivityMap.put(intent.getComponent().getClassName(), activity);
            AppMonitorManager.getInstance().unRegister(mJumpCallbackMap.get(intent.getComponent().getClassName()));
            CommonUtilsLog.d("startActivity, activity:" + activity + " getClassName:" + intent.getComponent().getClassName());
            // The replaced request's callback is unregistered above, so only the latest intent for a
            // class is delivered; mJumpCallbackMap keeps the callback for removeToActivity.
            mAppCallback = new AppMonitorManager.CallbackAdapter() {
                @Override
                public void onAppForeground() {
                    super.onAppForeground();
                    // Without the key the callback does nothing, which makes a cancelled launch a
                    // no-op. Otherwise the intent is delivered, both map entries are removed and
                    // the callback unregisters itself, so delivery happens once.
                    if (StartActivityManager.this.mActivityMap.containsKey(intent.getComponent().getClassName())) {
                        CommonUtilsLog.d("startActivity, activity:" + activity);
                        if (tabPageCallback != null) {
                            tabPageCallback.onTabPage(intent);
                        }
                        StartActivityManager.this.mActivityMap.remove(intent.getComponent().getClassName());
                        StartActivityManager.this.mJumpCallbackMap.remove(intent.getComponent().getClassName());
                        AppMonitorManager.getInstance().unRegister(this);
                    }
                }

                @Override
                public void onAppBackground() {
                    super.onAppBackground();
                }
            };
            mJumpCallbackMap.put(intent.getComponent().getClassName(), mAppCallback);
            AppMonitorManager.getInstance().register(mAppCallback);
            CommonUtilsLog.d("应用当前处于后台，回到前台时跳转页面");

        } else {
            CommonUtilsLog.d("应用当前处于前台或版本号 < 29: " + (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) + " isAppForeground:" + AppMonitorManager.getInstance().isAppForeground() + "  正常跳转页面");
            // In the foreground, or below Android 10, the intent goes straight to the callback.
            if (tabPageCallback != null) {
                tabPageCallback.onTabPage(intent);
            }
        }
    }


    /**
     * 应用处于后台时，回到前台后执行代码段，否则立即执行
     *
     */
    public void execBackgroundCode(Activity activity,OnBackgroundCodeCallback backgroundCallback) {
        // The activity only gates the call and is not used otherwise.
        if (activity == null) {
            CommonUtilsLog.d("doExecBackgroundCode, 参数异常activity: null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppMonitorManager.getInstance().isAppForeground()) {
            // These callbacks are not keyed or stored, so each call schedules its own run: two
            // calls made in the background both run when the app returns.
            mAppCallback = new AppMonitorManager.CallbackAdapter() {
                @Override
                public void onAppForeground() {
                    super.onAppForeground();
                    if (backgroundCallback != null) {
                        backgroundCallback.execBackgroundCode();
                    }
                    AppMonitorManager.getInstance().unRegister(this);
                }

                @Override
                public void onAppBackground() {
                    super.onAppBackground();
                }
            };
            AppMonitorManager.getInstance().register(mAppCallback);
            CommonUtilsLog.d("应用当前处于后台，回到前台时执行代码");

        } else {
            CommonUtilsLog.d("应用当前处于前台或版本号 < 29: " + (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) + " isAppForeground:" + AppMonitorManager.getInstance().isAppForeground() + "正常处理");
            if (backgroundCallback != null) {
                backgroundCallback.execBackgroundCode();
            }
        }
    }


    public void removeToActivity(String className) {
        // A known class name cancels only that launch; any other name clears every pending launch.
        if (mActivityMap.containsKey(className))
            mActivityMap.remove(className);
        else
            mActivityMap.clear();
        // Unregisters the callbacks of the jumps cancelled above; pending background code keeps its own.
        for (String key : new ArrayList<>(mJumpCallbackMap.keySet())) {
            if (!mActivityMap.containsKey(key)) AppMonitorManager.getInstance().unRegister(mJumpCallbackMap.remove(key));
        }
        CommonUtilsLog.d("removeToActivity, ActivityMap.size:" + mActivityMap.size());
    }

    private void sendNotificationMsg(Activity activity, Intent intent) {

        // Android 12 and later require an explicit mutability flag, so FLAG_MUTABLE is used there.
        // Older releases use FLAG_UPDATE_CURRENT, which replaces the extras of an existing
        // matching PendingIntent.
        int defaultFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, defaultFlag);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "nortator_channelId")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("示例游戏")
                .setContentText("点击进入游戏")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 设置通知为高优先级
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        // On Android 8 and later it needs the channel made by createNotificationChannel.
        notificationManager.notify(1, builder.build());
    }
}
