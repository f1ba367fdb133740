/*
 * Shows a dialog that lists the app's permissions, with one button per group. A group appears only
 * when the manifest declares one of its permissions, and each button is labelled by whether that
 * permission is granted. onCreate builds the views, reveals the declared groups and then sets the
 * button states; every window focus change reads the grants again so the labels stay current.
 * Tapping a permission button closes the dialog and sends the user to system settings or to the
 * notification request. The clipboard switch instead toggles a stored flag and asks for
 * confirmation only when turning it off.
 */
package com.nortator.games.sdk.launcher.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.utils.DialogManager;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.PermissionUtils;

public class PermissionDialog extends BaseDialog {

    /**
     * mActivity is used for permission checks, settings navigation and screen sizing; mContext is
     * the application context, used for the layout lookup and for the stored clipboard flag.
     */
    private final Activity mActivity;
    private final Context mContext;
    /**
     * mClipboardSwitch is an image whose background shows the stored clipboard flag rather than
     * any system permission.
     */
    private ImageView mCloseBtn, mClipboardSwitch;
    // 读写权限按钮
    private Button mFileBtn,
        // 地址与取权限按钮
        mLocationBtn,
        // 拍照权限按钮
        mCameraBtn,
        // 录音权限按钮
        mMicroPhoneBtn,
        // 安装权限按钮
        mInstallBtn,
        // 写系统设置按钮
        mWriteSysBtn,
        // 通知栏权限按钮
        mNotificationBtn;
    // 权限布局
    private RelativeLayout mFileContainer, mLocationContainer, mMicroPhoneContainer, mCameraContainer, mInstallContainer, mWriteSysContainer;

    public PermissionDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // Applies screen sizing before the dialog is created; onWindowFocusChanged repeats this
        // step.
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Every view shares one listener, so onClick tells them apart by reference; this method
        // must run after initView, once all these fields are set.
        mInstallBtn.setOnClickListener(clickListener);
        mFileBtn.setOnClickListener(clickListener);
        mLocationBtn.setOnClickListener(clickListener);
        mCameraBtn.setOnClickListener(clickListener);
        mMicroPhoneBtn.setOnClickListener(clickListener);
        mNotificationBtn.setOnClickListener(clickListener);
        mWriteSysBtn.setOnClickListener(clickListener);
        mCloseBtn.setOnClickListener(clickListener);
        mClipboardSwitch.setOnClickListener(clickListener);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(ResourcesUtil.getLayout(mContext, "dl_sdk_permission_dialog"));
        // 安装权限布局
        mInstallContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_install_container"));
        // 读写权限布局
        mFileContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_file_container"));
        // 地址权限布局
        mLocationContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_location_container"));
        // 拍照权限布局
        mCameraContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_camera_container"));
        // 录音权限布局
        mMicroPhoneContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_microphone_container"));
        mWriteSysContainer = findViewById(ResourcesUtil.getId("dl_sdk_permission_write_sys_container"));
        // Must run after all six containers are found and before setBtnView, which reads their
        // visibility to decide which buttons to update.
        setPermissionContainer();
        // 安装权限按钮
        mInstallBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_install_btn"));
        // 读写权限按钮
        mFileBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_file_btn"));
        // 地址权限按钮
        mLocationBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_location_btn"));
        // 拍照权限按钮
        mCameraBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_camera_btn"));
        // 录音权限按钮
        mMicroPhoneBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_btn_microphone"));
        mWriteSysBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_write_sys_btn"));
        // 通知栏权限按钮
        mNotificationBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_notification_btn"));
        mClipboardSwitch = findViewById(ResourcesUtil.getId("dl_sdk_permission_clipboard_btn"));
        // The switch is an ImageView, so it is made clickable explicitly so that it receives taps.
        mClipboardSwitch.setClickable(true);
        // Button states are set once here on creation; onWindowFocusChanged refreshes them later.
        setBtnView();
        // 关闭按钮
        mCloseBtn = findViewById(ResourcesUtil.getId("dl_sdk_permission_title_close"));

    }

    /**
     * 时间间隔
     */
    private static final int FAST_CLICK_DURATION = 500;
    /**
     * 最后一次点击的时间
     */
    private static long lastClickTime;

    /**
     * 是否快速连续点击
     *
     * @return true 快速连续点击，false 非快速连续点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long intervalTime = time - lastClickTime;
        // lastClickTime starts at 0 and is static, so the first click passes and the 500 ms window
        // is shared by every PermissionDialog. A rejected click leaves the timestamp unchanged, so
        // the window runs from the last accepted click. For example, a click accepted at 1000,
        // then one at 1300 (gap 300) is rejected, and one at 1600 (gap 600) is accepted and
        // becomes the new mark. A zero or negative gap also counts as accepted.
        if (0 < intervalTime && intervalTime < FAST_CLICK_DURATION) {
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }

    /**
     * 设置按钮状态
     */
    @SuppressLint("InlinedApi")
    private void setBtnView() {
        // Storage counts as granted only if both write and read are granted; location likewise
        // needs both fine and coarse.
        boolean permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        setViewPermissionStatus(mFileBtn, permission, mFileContainer.getVisibility() == View.VISIBLE);
        permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        setViewPermissionStatus(mLocationBtn, permission, mLocationContainer.getVisibility() == View.VISIBLE);
        permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.RECORD_AUDIO);
        setViewPermissionStatus(mMicroPhoneBtn, permission, mMicroPhoneContainer.getVisibility() == View.VISIBLE);
        permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.CAMERA);
        setViewPermissionStatus(mCameraBtn, permission, mCameraContainer.getVisibility() == View.VISIBLE);
        permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        setViewPermissionStatus(mInstallBtn, permission, mInstallContainer.getVisibility() == View.VISIBLE);
        permission = PermissionUtils.isPermissionGranted(mActivity, Manifest.permission.WRITE_SETTINGS);
        setViewPermissionStatus(mWriteSysBtn, permission, mWriteSysContainer.getVisibility() == View.VISIBLE);
        // The clipboard switch reflects the stored flag, not a runtime permission.
        mClipboardSwitch.setBackgroundResource(ResourcesUtil.getMipmap(PlatformSharedUtils.getClipBoardPermission(mContext) ? "dl_sdk_permission_switch_open" : "dl_sdk_permission_switch_close"));
        permission = PermissionUtils.hasNotificationPermission(mActivity);
        // Notification has no container, so its button is always treated as shown and always gets
        // a label.
        setViewPermissionStatus(mNotificationBtn, permission, true);
    }


    /**
     * 设置权限显示布局
     */
    private void setPermissionContainer() {
        // Each declared permission reveals its group's container, and permissions that match no
        // case are ignored. A group hit twice, such as read and write storage, is simply set
        // visible again. Containers that are never matched keep whatever visibility the layout
        // gives them.
        for (String permission : PermissionUtils.getManifestPermissions(mActivity)) {
            RelativeLayout layout = null;
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // 读写权限
                    layout = mFileContainer;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // 位置权限
                    layout = mLocationContainer;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    // 录音权限
                    layout = mMicroPhoneContainer;
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    // 安装权限
                    layout = mInstallContainer;
                    break;
                case Manifest.permission.CAMERA:
                    // 拍照权限
                    layout = mCameraContainer;
                    break;
                case Manifest.permission.WRITE_SETTINGS:
                    // 写系统设置权限
                    layout = mWriteSysContainer;
                    break;
            }
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置按钮的点击状态
     *
     * @param btn    点击的按钮
     * @param result 是否已授予权限
     * @param isShow 对应权限布局是否显示
     */
    private void setViewPermissionStatus(Button btn, boolean result, boolean isShow) {
        String drawableName = null;
        // Granted and shown gives the gray 已开启 state; shown but not granted gives the 去设置
        // selector; when the group is hidden, drawableName stays null and the button is left
        // untouched.
        if (result && isShow) {
            btn.setText("已开启");
            drawableName = "dl_sdk_permission_button_bg_gray";
        } else if (isShow) {
            btn.setText("去设置");
            drawableName = "dl_sdk_launcher_privacy_button_selector";
        }
        if (!TextUtils.isEmpty(drawableName)) {
            btn.setBackgroundResource(ResourcesUtil.getDrawable(drawableName));
        }
    }

    /**
     * 更新剪切权限状态
     *
     * @param context 用于读写剪切板权限设置的上下文
     */
    private void updateClipboardSwitch(final Context context) {
        // 当前剪切板状态为关，则可以点击开启
        if (!PlatformSharedUtils.getClipBoardPermission(context)) {
            // Turning the flag on needs no confirmation.
            PlatformSharedUtils.setClipBoardPermission(context, true);
            // The icon is chosen by reading the flag back after writing it, so it shows the stored
            // value.
            mClipboardSwitch.setBackgroundResource(ResourcesUtil.getMipmap(PlatformSharedUtils.getClipBoardPermission(context) ? "dl_sdk_permission_switch_open" : "dl_sdk_permission_switch_close"));
        } else {
            // Turning the flag off is confirmed first; cancelling does nothing, so the flag and
            // icon stay on.
            BaseDialog dialog = new CommonDialog.Builder(mActivity)
                .setContent("关闭剪切板权限后，应用将无法获取到您剪切板的内容，部分使用剪切板的功能也将无法正常使用，确认要关闭吗？")
                .setNegativeText("取消")
                .setPositiveText("确认")
                .setOnClickListener(new CommonDialog.OnCommonClickListener() {
                    @Override
                    public void onClickNegativeBtn() {

                    }

                    @Override
                    public void onClickPositiveBtn() {
                        PlatformSharedUtils.setClipBoardPermission(context, false);
                        mClipboardSwitch.setBackgroundResource(ResourcesUtil.getMipmap(PlatformSharedUtils.getClipBoardPermission(context) ? "dl_sdk_permission_switch_open" : "dl_sdk_permission_switch_close"));
                    }
                })
                .build();
            // The confirmation opens through DialogManager without the add animation, while this
            // dialog stays open underneath.
            dialog.setAddAnimation(false);
            DialogManager.Holder.instance.openDialog(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Throttled clicks are dropped before any other check.
        if (isFastDoubleClick()) {
            LauncherLog.i("按钮不能连续点击");
            return;
        }
        if (mActivity == null || mContext == null) {
            return;
        }
        // The clipboard switch is the only control that leaves this dialog open.
        if (v == mClipboardSwitch) {
            updateClipboardSwitch(mContext);
        } else {
            if (v == mCloseBtn) {
                dismiss();
            } else {
                // Permission buttons close the dialog before leaving for settings, whether or not
                // the permission is already granted.
                dismiss();
                if (v == mNotificationBtn) {
                    PermissionUtils.requestNotify(mActivity);
                } else {
                    // All other permission buttons, including install and write-settings, go to
                    // the same settings entry point.
                    PermissionUtils.GoToSetting(mActivity);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent because the listeners are attached to the views it
        // finds.
        super.onCreate(savedInstanceState);
        // 初始化视图
        initView();
        // 初始化事件
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Grants are read again on every focus change, for example when the window regains focus,
        // so the labels match the current system state.
        setBtnView();
        PlatformUtils.setScreenSizeAndDesign(mActivity);
    }
}
