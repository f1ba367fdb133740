/*
 * Static entry points that an activity calls for the launch flow: showing and removing a shade
 * view, recording privacy agreement, permission dialogs and checks, web pages for policy links,
 * and clipboard read and write. Most calls forward to helper classes; DLLauncher itself keeps only
 * the current shade view. Clipboard calls first check the stored clipboard permission and, when it
 * is off, can show a dialog leading to the permission view. Page calls initialise PrivacyConfig
 * lazily before reading its URLs.
 */
package com.nortator.games.sdk.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.DLAuthorizeType;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.network.LauncherNetwork;
import com.nortator.games.sdk.launcher.ui.CommonDialog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;
import com.nortator.games.sdk.launcher.utils.PermissionUtils;
import com.nortator.games.sdk.launcher.utils.ShadeViewUtils;

/**
 * @Description 启动管理，包含遮罩页、权限、隐私协议、剪切板相关功能。
 */
public class DLLauncher {

    //当前显示的启动遮罩页
    private static ShadeViewUtils shadeViewUtils;

    /**
     * @Description 方法：显示启动页
     */
    public static void showShadeImageView(Activity activity) {
        // The resource helper is initialised with this activity before the shade view is created
        // and shown.
        ResourcesUtil.init(activity);
        shadeViewUtils = new ShadeViewUtils();
        shadeViewUtils.showShadeImageView(activity);
    }

    /**
     * @Description 方法：移除启动页
     */
    public static void removeShadeImageView() {
        if (shadeViewUtils != null) {
            shadeViewUtils.removeShadeImageView();
            // Clearing the reference makes a second removal call a no-op.
            shadeViewUtils = null;
        }
    }

    /**
     * @Description 方法：设置隐私勾选框的状态
     * @param isAgree 是否同意隐私政策
     */
    public static void setPrivacyCheckBox(Activity activity, int isAgree) {
        // Only 0 counts as disagreement; 1, -1 or any other value stores agreement.
        LauncherSharedUtils.setPrivacyIsAgree(activity, isAgree == 0 ? false : true);
    }

    /**
     * @Description 方法：显示权限弹窗。
     */
    public static void showPermissionView(Activity activity) {
        MyUtils.showPermissionDialog(activity);
    }

    /**
     * @Description 方法：判断相应权限是否允许
     * @param authorizeType 权限类型
     * @return 是否允许权限
     */
    public static boolean isPermissionAuthorized(Context context, DLAuthorizeType authorizeType) {
        // Ids 1 and 5 need both permissions of a pair, 3 reads the stored clipboard flag and 4
        // asks the notification helper.
        switch (authorizeType.getId()) {
            case 1:
                return PermissionUtils.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            case 3:
                return PlatformSharedUtils.getClipBoardPermission(context);
            case 4:
                return PermissionUtils.hasNotificationPermission(context);
            case 5:
                return PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            default:
                // Any other id, such as 2, checks the single permission name carried by the type.
                return PermissionUtils.isPermissionGranted(context, authorizeType.getPermissionName());
        }
    }

    /**
     * @Description 方法：显示权限被关闭时的提示文案。
     */
    public static void disauthorize(Activity activity) {
        MyUtils.showDisauthorizeTip(activity);
    }

    /**
     * @Description 方法：显示对应链接页面。
     * @param pageType 链接页面类型
     */
    public static void showPage(Activity activity, DLLauncherPageType pageType) {
        // PrivacyConfig is set up on first use with the application context, which outlives the
        // activity.
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(activity.getApplicationContext());
        }
        // The ICP page opens with two extra true flags and its own colour resource, unlike the
        // plain call used for other types.
        if (pageType.getId() == DLLauncherPageType.ICP.getId()) {
            MyUtils.startWebView(activity, pageType.getUrl(), true, true, R.color.dl_sdk_launcher_icp_color);
        } else if (pageType.getId() == DLLauncherPageType.INFORMATION_COLLECTION.getId()) {
            //去获取信息收集清单链接
            LauncherNetwork.getInstance().getPrivacyUrl(activity);
        } else {
            // Every other page type opens its built-in URL.
            MyUtils.startWebView(activity, pageType.getUrl());
        }
    }

    /**
     * @Description 方法：从剪切板获取文案
     * @param isQuiet true:
     *                无剪切板权限时，直接返回【PERMISSION_NOT_ALLOWED】
     *                false:
     *                无剪切板权限时，弹出提示框并返回【PERMISSION_NOT_ALLOWED】
     */
    public static String getCopyText(Activity activity, boolean isQuiet) {
        // The permission is the stored clipboard flag, not a system permission.
        boolean result = PlatformSharedUtils.getClipBoardPermission(activity);
        if (result) {
            return MyUtils.getClipBoardContent(activity);
        } else {
            if (!isQuiet){
                showClipBoardCloseTipDialog(activity);
            }
            // The fixed text marks the missing permission, so callers compare against it instead
            // of treating it as clipboard content.
            return "PERMISSION_NOT_ALLOWED";
        }
    }

    /**
     * @Description 方法：文字添加到剪切板
     *
     * @param copyText 复制文本
     * @param isQuiet  true:
     *                无剪切板权限时，直接返回 false
     *                false:
     *                无剪切板权限时，弹出提示框并返回 false
     */
    public static boolean copyText(Activity activity, String copyText, boolean isQuiet) {
        boolean result = PlatformSharedUtils.getClipBoardPermission(activity);
        if (result) {
            return MyUtils.copyContentToClipBoard(activity, copyText);
        } else {
            if (!isQuiet){
                showClipBoardCloseTipDialog(activity);
            }
            // false covers only a missing permission here; with permission, the helper's own
            // result is returned.
            return false;
        }
    }

    /**
     * @Description 方法：获取启动 Intent
     */
    public static Intent getLauncherIntent() {
        return MyUtils.getLauncherIntent();
    }

    /**
     * @Description 方法：显示隐私政策链接
     */
    private static void showPrivacyAgreement(Activity context) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(context.getApplicationContext());
        }
        // An empty configured policy URL falls back to the URL built into the POLICY page type.
        MyUtils.startWebView(context,
                TextUtils.isEmpty(PrivacyConfig.policyUrl) ? DLLauncherPageType.POLICY.getUrl() : PrivacyConfig.policyUrl);
    }


    /**
     * @Description: 方法：显示隐私指引链接。
     */
    private static void showPrivacyGuide(Activity context) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(context.getApplicationContext());
        }
        MyUtils.startWebView(context,
                TextUtils.isEmpty(PrivacyConfig.privacyGuideUrl) ? DLLauncherPageType.PRIVACY_GUIDE.getUrl() : PrivacyConfig.privacyGuideUrl);
    }

    /**
     * @Description: 方法：显示儿童隐私保护指引。
     */
    private static void showPrivacyGuideChildren(Activity context) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(context.getApplicationContext());
        }
        MyUtils.startWebView(context,
                TextUtils.isEmpty(PrivacyConfig.privacyGuideChildrenUrl) ?
                        DLLauncherPageType.PRIVACY_CHILDREN.getUrl() : PrivacyConfig.privacyGuideChildrenUrl);
    }

    /***
     * @Description 剪切板权限关闭，弹出提示框，用户点击前往打开，则显示权限弹窗
     * */
    private static void showClipBoardCloseTipDialog(final Activity activity) {
        // Posted to the UI thread, since getCopyText and copyText may be called from other
        // threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty negative text and a close icon leave "前往打开" as the only action button.
                new CommonDialog.Builder(activity)
                        .setContent("当前剪切板权限处于关闭状态，无法获取剪切板内容，请先打开相应权限。")
                        .setNegativeText("")
                        .setIsShowClose(true)
                        .setPositiveText("前往打开")
                        .setOnClickListener(new CommonDialog.OnCommonClickListener() {
                            @Override
                            public void onClickNegativeBtn() {

                            }

                            @Override
                            public void onClickPositiveBtn() {
                                // Opens the same permission dialog as showPermissionView.
                                MyUtils.showPermissionDialog(activity);
                            }
                        }).build().show();
            }
        });
    }
}
