/*
 * Static helpers for the launcher's splash and privacy screens. They cover orientation and
 * full-screen window setup, clipboard access, building the privacy text with clickable linked
 * spans and the colored permission list, and recording the privacy version. They also show the
 * privacy, age, permission and disauthorize dialogs and start the game activity or the privacy web
 * page. Several helpers run their view or activity work through runOnUiThread, while
 * showPrivacyDialog and showSuitableAgeDialog show their dialog on the calling thread.
 * setPrivacyVersion compares the saved version with the latest and sets the update flag in
 * LauncherSharedUtils, and showPermissionDialog clears the shared DialogManager stack first.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nortator.games.sdk.commonutils.fit.StartActivityManager;
import com.nortator.games.sdk.core.autosize.AutoSizeConfig;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.LinkLineClickSpan;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.DLLauncher;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.config.SuitableAgeConfig;
import com.nortator.games.sdk.launcher.interfaces.PrivacyDialogCallback;
import com.nortator.games.sdk.launcher.interfaces.SuitableAgeCallback;
import com.nortator.games.sdk.launcher.ui.PermissionDialog;
import com.nortator.games.sdk.launcher.ui.PrivacyDialog;
import com.nortator.games.sdk.launcher.ui.PrivacyDisauthDialog;
import com.nortator.games.sdk.launcher.ui.PrivacyWebView;
import com.nortator.games.sdk.launcher.ui.SplashActivity;
import com.nortator.games.sdk.launcher.ui.SuitableAgeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyUtils {
    /**
     * Shared Intent handed out by getLauncherIntent; being public and non-final it can be
     * reassigned or set to null, and getLauncherIntent replaces null with a new Intent.
     */
    public static Intent mIntent = new Intent();

    /**
     * Requests the orientation only when it differs from the requested one and the display width
     * and height differ by more than 300 pixels. E.g. 1080x1920 differs by 840 and switches, while
     * 1000x1200 differs by 200 and stays. The request itself runs on the UI thread.
     */
    public static void changeOrientation(final Activity activity, final int orientation) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (activity != null && activity.getRequestedOrientation() != orientation && Math.abs(screenHeight - screenWidth) > 300) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.setRequestedOrientation(orientation);
                }
            });
        }
    }

    /**
     * Returns true once the plain-text clip is set; any exception, such as a missing clipboard
     * service, is logged and gives false.
     */
    public static boolean copyContentToClipBoard(Activity activity, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dl_sdk_content", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            LauncherLog.e("复制内容到剪切板异常 " + e);
        }
        return false;
    }

    /**
     * 隐私协议部分字体颜色、点击事件及书名号处理
     */
    public static SpannableString getClickableSpan(final Activity context, String text, boolean showLine) {
        List<Integer> numbList = new ArrayList<>();
        // Records the index of every 0x300A or 0x300B character; the scan already yields ascending
        // indexes, so the sort leaves their order unchanged.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == 0x300A || text.charAt(i) == 0x300B) {
                numbList.add(i);
            }
        }
        Collections.sort(numbList);
        LauncherLog.d("书名号《》的个数size=" + numbList.size());
        SpannableString spannableString = new SpannableString(text);
        // Pair n uses numbList[2n] and numbList[2n+1], so marks must come as open/close pairs.
        // At most four pairs are read; text with fewer links only the pairs it holds.
        for (int pair = 0; pair * 2 + 1 < numbList.size() && pair < 4; pair++) {
            if (pair != 2) { //第三对书名号不设置链接
                // Final copy of pair, because the anonymous span class may only capture
                // effectively final locals.
                final int linkIndex = pair;

                LinkLineClickSpan customClickableSpan = new LinkLineClickSpan(showLine) {
                    @Override
                    public void onClick(View widget) {
                        // Taps for which ButtonUtils.isFastDoubleClick returns true open nothing;
                        // index 2 never gets here since that pair has no span.
                        if (ButtonUtils.isFastDoubleClick()) {
                            return;
                        }
                        LauncherLog.d("用户点击了链接" + linkIndex);
                        if (linkIndex == 0) {
                            DLLauncher.showPage(context, DLLauncherPageType.POLICY);
                        } else if (linkIndex == 1) {
                            DLLauncher.showPage(context, DLLauncherPageType.PRIVACY_GUIDE);
                        } else if (linkIndex == 3) {
                            DLLauncher.showPage(context, DLLauncherPageType.PRIVACY_CHILDREN); //跳转到儿童隐私指引
                        }
                    }
                };

                // The end bound is exclusive, so the +1 takes the closing mark in: marks at 2 and
                // 7 give a span from 2 up to 8, covering both marks and the title between. The
                // color span below uses the same range.
                spannableString.setSpan(customClickableSpan, numbList.get(pair * 2), numbList.get(pair * 2 + 1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AC67A")), numbList.get(pair * 2), numbList.get(pair * 2 + 1) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Reads only the first item of the primary clip, and only when the clip is described as plain
     * text. Otherwise, or when any step throws (e.g. an item with null text), the empty string is
     * returned.
     */
    public static String getClipBoardContent(Activity activity) {
        String tempData = "";
        try {
            //获取剪贴板管理器：
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip() && (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                ClipData clipData = clipboard.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                tempData = item.getText().toString();
            }
        } catch (Exception e) {
            LauncherLog.e("获取剪贴板里的内容异常 " + e);
        }
        return tempData;
    }

    public static Intent getLauncherIntent() {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        return mIntent;
    }

    /**
     * 获取隐私指引弹窗内容方法、
     * 如"运营商、通话状态,IMEI号,IMSI号"改为"运营商、通话状态、IMEI号和IMSI号"
     */
    public static String getRichTextMessage(String devicePermissionList) {
        // E.g. "a,b,c": a is followed by 、, b (at index length-2) by 和, and c by nothing, giving
        // a、b和c with each item in the colored font tag; "a,b" gives a和b; a single item stands
        // alone. An empty string splits into one empty item. A null list throws at split, before
        // the try.
        String[] items = devicePermissionList.split(",");
        StringBuilder builder = new StringBuilder();
        try {
            for (int index = 0; index < items.length; index++) {
                if (items.length == 1) {
                    builder.append("<font color=\"#d28119\">" + items[index] + "</font>");
                } else if (items.length == 2) {
                    builder.append("<font color=\"#d28119\">" + items[index] + "</font>" + (index != 1 ? "<font>和</font>" : ""));
                } else {
                    builder.append("<font color=\"#d28119\">" + items[index] + "</font>" + (index == items.length - 2 ? "<font>和</font>" : (index == items.length - 1 ? "" : "<font>、</font>")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 获取当前顶层页面的类名
     */
    public static String getTopActivity(Activity activity) {
        String className = "";
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; on newer Android versions this lists only
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() >= 1) {
            ActivityManager.RunningTaskInfo runningTask = runningTasks.get(0);
            if (runningTask == null) {
                return "";
            }

            ComponentName topActivity = runningTask.topActivity;
            if (topActivity == null) {
                return "";
            }

            className = topActivity.getClassName();
            try {
                // Keeps the name only if the class loads in this process; otherwise logs and
                // returns the empty string.
                Class.forName(className);
            } catch (Exception e) {
                LauncherLog.e("当前className转换异常" + className + "exception: " + e);
                className = "";
            }
        } else { //获取不到当前的topActivity时，改从生命周期记录中获取
            // Reached only when the task list is null or empty; a null task or null topActivity
            // returns the empty string without this fallback.
            className = AutoSizeConfig.getInstance().getTopActivityFromLifecycle();
        }

        return className;
    }

    /**
     * 全屏显示，不能在setContentView之后添加，需在此之前添加
     */
    public static void initActivityUI(Activity context) {
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NotchUtil.hideBottomUIMenu(context.getWindow());
        NotchUtil.setAndroidP(context.getWindow());
    }

    /**
     * 保存最新的隐私版本号：本地无缓存时直接保存；
     * 本地缓存与最新版本号不同时，保存并标记隐私协议有更新，否则标记为无更新
     */
    public static void setPrivacyVersion(Context context, String version) {
        // A null context or empty version returns before any read or write, leaving the update
        // flag as it was.
        if (context == null || TextUtils.isEmpty(version)) {
            return;
        }

        String versionCache = LauncherSharedUtils.getPrivacyVersion(context); //获取本地保存的
        LauncherLog.d("本地保存的隐私协议版本号:" + versionCache + ",最新版本号:" + version);
        // E.g. no cache and version "2": saves "2", then sets update false. Cache "1" and version
        // "2": saves "2", sets update true and returns. Cache "2" and version "2": saves nothing
        // and sets update false.
        if (TextUtils.isEmpty(versionCache)) { //本地无缓存，直接保存隐私版本号
            LauncherSharedUtils.setPrivacyVersion(context, version);
        } else { //本地已有缓存
            if (!version.equals(versionCache)) {
                LauncherSharedUtils.setPrivacyVersion(context, version);
                LauncherSharedUtils.setPrivacyIsUpdate(context, true);
                return;
            }
        }

        LauncherSharedUtils.setPrivacyIsUpdate(context, false);
    }

    /**
     * 弹取消授权提示框
     */
    public static void showDisauthorizeTip(final Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on each call, so isShowing is false and it is shown on its
                // own, outside DialogManager's stack.
                Dialog dialog = new PrivacyDisauthDialog(context);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * 弹权限处理框
     */
    public static void showPermissionDialog(final Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every dialog DialogManager holds is dismissed and forgotten first, so the
                // permission dialog becomes the only one in its stack.
                DialogManager.Holder.instance.clearDialog();
                Dialog dialog = new PermissionDialog(context);
                if (!dialog.isShowing()) {
                    DialogManager.Holder.instance.openDialog(dialog);
                }
            }
        });
    }

    /**
     * 弹隐私协议框
     */
    public static void showPrivacyDialog(final Activity context, PrivacyDialogCallback callback) {
        if (context == null || context.isFinishing()) {
            return;
        }

        // PrivacyConfig is initialized with the application context, not the activity, when its
        // isInit flag is false; the dialog is then built and shown on the calling thread.
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(context.getApplicationContext());
        }

        Dialog dialog = new PrivacyDialog(context, callback);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 弹年龄限制框
     */
    public static void showSuitableAgeDialog(final Activity context, SuitableAgeCallback callback) {
        if (context == null || context.isFinishing()) {
            return;
        }

        // Same pattern as showPrivacyDialog: config initialized with the application context, and
        // the dialog shown on the calling thread.
        if (!SuitableAgeConfig.isInit) {
            SuitableAgeConfig.init(context.getApplicationContext());
        }

        Dialog dialog = new SuitableAgeDialog(context, callback);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 启动应用游戏的相关Activity类
     */
    public static void startAppActivity(final Activity context, final String appActivityName, final boolean startDirectly) {
        // Returns quietly for a null activity or empty name. The name must load through
        // Class.forName; if it does not, the error is logged and nothing starts.
        if (context == null || TextUtils.isEmpty(appActivityName)) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, Class.forName(appActivityName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (startDirectly) { //是否直接启动应用游戏，否则交由分页处理后启动
                        // After the game activity starts with the launcher enter and exit
                        // animations, the launcher activity finishes and leaves the back stack.
                        context.startActivity(intent);
                        context.overridePendingTransition(ResourcesUtil.getAnim("dl_sdk_launcher_anim_in"), ResourcesUtil.getAnim("dl_sdk_launcher_anim_out"));
                        context.finish();
                    } else {
                        // Here the launcher does not start the intent itself; it starts and
                        // finishes only inside onTabPage, with the intent that callback receives.
                        StartActivityManager.getInstance().startActivity(context, intent, new StartActivityManager.OnTabPageCallback() {
                            @Override
                            public void onTabPage(Intent pageIntent) {
                                context.startActivity(pageIntent);
                                context.overridePendingTransition(ResourcesUtil.getAnim("dl_sdk_launcher_anim_in"), ResourcesUtil.getAnim("dl_sdk_launcher_anim_out"));
                                context.finish();
                            }
                        });
                    }

                } catch (ClassNotFoundException e) {
                    LauncherLog.e("当前appActivityName转换异常" + appActivityName + "exception: " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开隐私协议网页
     */
    public static void startWebView(Activity activity, final String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PrivacyWebView gets the address in the dl_sdk_privacy_url extra; this overload
                // sends no orientation or notch extras.
                SplashActivity.openWebView = true;
                Intent intent = new Intent(activity, PrivacyWebView.class);
                intent.putExtra("dl_sdk_privacy_url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(ResourcesUtil.getAnim("dl_sdk_launcher_anim_in"), ResourcesUtil.getAnim("dl_sdk_launcher_anim_out"));
            }
        });
    }

    /**
     * 打开隐私协议网页，附带屏幕方向及刘海屏设置
     */
    public static void startWebView(Activity activity, final String url, final boolean isOrientation, final boolean notchEnable, final int notchColor) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same steps as the two-argument overload, plus orientation and notch extras under
                // fixed keys.
                SplashActivity.openWebView = true;
                Intent intent = new Intent(activity, PrivacyWebView.class);
                intent.putExtra("dl_sdk_privacy_url", url);
                intent.putExtra("dl_sdk_privacy_orientation", isOrientation); //是否横屏
                intent.putExtra("dl_sdk_privacy_notch_enable", notchEnable); //是否开启刘海屏
                intent.putExtra("dl_sdk_privacy_notch_color", notchColor); //刘海屏颜色
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(ResourcesUtil.getAnim("dl_sdk_launcher_anim_in"), ResourcesUtil.getAnim("dl_sdk_launcher_anim_out"));
            }
        });
    }
}
