/*
 * Offers a bottom sheet with three buttons for changing the avatar: take a photo with the camera,
 * pick one from local storage, or cancel. initView puts the shared clickListener on all three
 * buttons, and onClick tells them apart by view id. Each photo choice asks for its permissions
 * through PlatformSdk and only opens the camera or photo album in the onSuccess callback;
 * otherwise it shows a toast. onCreate inflates the layout, and onStart then sizes and places the
 * window.
 */
package com.nortator.games.sdk.account.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.nortator.games.sdk.account.utils.CameraPhotoUtils;
import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.permissions.Permission;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;
import com.nortator.games.sdk.core.utils.PhotoAlbumUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 更换头像方式选择弹框
 */
public class CameraPhotoDialog extends BaseDialog {

    public CameraPhotoDialog(Activity activity) {
        super(activity);
    }

    /**
     * Called from onCreate. The view ids are looked up by resource name at runtime, so the layout
     * must contain views with all three names; otherwise findViewById returns null and setting the
     * listener throws.
     */
    private void initView() {
        setContentView(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_camera_photo_dialog"));
        findViewById(ResourcesUtil.getId("dl_sdk_acc_open_camera")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_acc_local_photo")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_acc_camera_photo_cancel")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        // The camera path asks for the camera permission plus read and write external storage in
        // one request. The camera opens only in onSuccess, so a denial never launches it.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_open_camera")) {

            PlatformSdk.requestPermissions(activity, "为了提供拍照设置头像功能，请您允许使用相机权限", new OnPermissionsCallback() {
                @Override
                public void onSuccess() {
                    CameraPhotoUtils.openCamera(activity);
                }

                @Override
                public void onFailed() {
                    PlatformUtils.showToast(
                            activity,
                            "相机权限未开启，请前往【设置】里开启后重试"
                    );
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_local_photo")) {


            // The album path asks for the whole storage permission group and passes
            // CameraPhotoUtils.REQUEST_PHOTO as the request code. Code that handles the picked
            // photo must check for that code.
            PlatformSdk.requestPermissions(activity, "为了提供自定义设置头像功能，请您允许使用存储权限", new OnPermissionsCallback() {
                @Override
                public void onSuccess() {
                    PhotoAlbumUtils.openPhotoAlbum(activity, CameraPhotoUtils.REQUEST_PHOTO);
                }

                @Override
                public void onFailed() {
                    PlatformUtils.showToast(
                            activity,
                            "存储权限未开启，请前往【设置】里开启后重试"
                    );
                }
            }, Permission.Group.STORAGE);


        }
        // Runs after every click, including cancel. The dialog therefore closes as soon as a
        // permission request starts, and the callbacks work through the activity rather than this
        // dialog.
        dismiss();
    }

    /**
     * @param savedInstanceState 绘制时需要的数据,锁屏后解锁恢复时有值
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Tapping outside the sheet closes it, just like the cancel button.
        setCanceledOnTouchOutside(true);
        if (getContext() != null && getWindow() != null) {
            getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_core_translate_anim"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after onCreate has set the content, so it runs each time the dialog
        // is shown. The window is full width, as tall as its content and anchored to the bottom;
        // with BOTTOM gravity, y = 50 lifts it 50 pixels above the screen edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//布局宽
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;//布局高
            params.gravity = Gravity.BOTTOM;
            params.y = 50;
            getWindow().setAttributes(params);
        }

    }
}
