/*
 * Lays a full-screen image, read from the shade_image bitmap, over an activity's content and later
 * lets it go. showShadeImageView stores the activity and, on the UI thread, reads the bitmap,
 * wraps it in a center-cropped ImageView and adds it as extra content. removeShadeImageView uses
 * the stored activity and view to clear the image and drop both references on the UI thread.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nortator.games.sdk.core.utils.PlatformUtils;

public class ShadeViewUtils {
    private Bitmap imageBitmap = null; //遮罩图片，其引用由当前管理类维护
    private Activity mActivity = null;
    private ImageView shadeImg = null;

    private ImageView createShadeImageView(Activity activity) {
        // When the bitmap cannot be read this returns null with no view made; showShadeImageView
        // then logs and adds nothing.
        imageBitmap = PlatformUtils.readBitMap(activity, "shade_image");
        if (imageBitmap == null) {
            return null;
        }

        shadeImg = new ImageView(activity);
        shadeImg.setImageBitmap(imageBitmap);
        shadeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LauncherLog.i("Activity创建遮罩图");
        return shadeImg;
    }

    /**
     * 清除遮罩图的图片
     */
    public void removeShadeImageView() {
        // Logs and returns when show was never called, the bitmap could not be read, or the view
        // is already released, since shadeImg is nulled after removal.
        if (mActivity == null || shadeImg == null) {
            LauncherLog.e("Activity或图片为空,遮罩图移除失败");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shadeImg.setImageBitmap(null);
                shadeImg = null;
                if (imageBitmap != null) {
                    imageBitmap = null;
                }
                LauncherLog.i("Activity遮罩图移除");
            }
        });
    }

    public void showShadeImageView(Activity activity) {
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = createShadeImageView(mActivity);
                if (imageView == null) {
                    LauncherLog.e("遮罩图片资源为null");
                    return;
                }

                LauncherLog.i("Activity显示遮罩图");
                // Added over the existing content. These params take (type, flags) and leave the size
                // MATCH_PARENT.
                mActivity.addContentView(imageView, new WindowManager.LayoutParams(1024, WindowManager.LayoutParams.FLAG_FULLSCREEN));
            }
        });
    }
}
