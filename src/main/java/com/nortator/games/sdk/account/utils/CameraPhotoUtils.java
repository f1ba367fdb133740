/*
 * Lets the user take a photo or pick one from the gallery, crops it to a square avatar and uploads
 * it as Base64. openCamera starts a capture into a temporary file whose path is kept in
 * cameraPhotoPath. The host activity must forward its results to onActivityResult, which sends a
 * camera shot or a gallery pick (REQUEST_PHOTO, which a caller starts itself) on to
 * startCropActivity. Crop output goes to a MediaStore entry tracked by cropFileUri on Android 11
 * and later, or to a plain file tracked by cropPhotoPath on earlier versions. The CROP_PHOTO
 * result locates that image, and uploadImage sends it to AccountNetwork and reports the new avatar
 * through Account.avatarCallback. The paths and the URI are static, so a second flow started
 * before the first returns overwrites them.
 */
package com.nortator.games.sdk.account.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.OnUserInfoRequestCallback;
import com.nortator.games.sdk.account.interfaces.account.OnAvatarCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.core.utils.FileProviderUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 相机打开工具类
 * <p>
 * 自定义用户头像
 */
public class CameraPhotoUtils {
    //打开相机的请求码
    private static final int REQUEST_CAMERA = 32323;
    //打开相册的请求码
    public static final int REQUEST_PHOTO = 23232;
    //裁剪照片的请求码
    private static final int CROP_PHOTO = 22233;
    //用户头像宽度
    private static int cropWidth = 300;
    //用户头像高度
    private static int cropHeight = 300;
    //拍照的图片-真实路径
    private static String cameraPhotoPath = "";
    //裁剪完的照片-真实路径
    private static String cropPhotoPath = "";
    //裁剪完的照片 Uri
    private static Uri cropFileUri;

    /**
     * 打开相机
     *
     * @param activity 宿主
     */
    public static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //实例化
        // If no app can handle image capture, the method returns without any message to the user.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                //创建照片临时路径
                File file = createPhotoFile(activity);
                if (file == null) {
                    AccLog.e("打开照相机->创建照片临时路径时,SD未挂载或不存在");
                    return;
                }
                // Saved statically because the camera writes to EXTRA_OUTPUT, and the
                // REQUEST_CAMERA branch of onActivityResult rebuilds its URI from this path.
                cameraPhotoPath = file.getAbsolutePath();
                AccLog.i("打开照相机->图片预设位置:" + cameraPhotoPath);
                //设置临时文件
                if (file != null) {
                    //设置capture动作和临时文件地址
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    //传递的图片路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(activity, file));
                    // The read and write grant flags let the camera app open the FileProvider URI;
                    // the result comes back through the host's onActivityResult with
                    // REQUEST_CAMERA.
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                }
            } catch (Exception e) {
                //创建照片临时路径时, 出现异常
                AccLog.e("打开照相机->异常:" + e.toString());
            }
        }
    }

    /**
     * 创建照片的临时路径
     *
     * @param context 宿主
     * @return 照片文件
     */
    public static File createPhotoFile(Context context) {
        //创建files目录
        File rootFile = PlatformUtils.getRootFile(context);
        // mkdirs also creates any missing parent directories; its result is not checked.
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        //创建照片临时文件
        String fileName = System.currentTimeMillis() + ".jpg";
        // Only a path is built here, named by the current time in milliseconds; the file itself is
        // created by whichever app writes to it.
        return new File(rootFile, fileName);
    }

    /**
     * 裁剪图片
     *
     * @param activity 宿主
     * @param uri      图片路径
     */
    public static void startCropActivity(final Activity activity, final Uri uri) {
        // Building the intent, the MediaStore insert inside createCorpPhotoFile and the activity
        // launch all run on this new thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 设置裁剪图片的 URI 地址
                intent.setDataAndType(uri, "image/*");
                // 设置可进行裁剪
                intent.putExtra("crop", true);
                // 设置裁剪框比例
                intent.putExtra("aspectX", 1);
                // A 1:1 aspect ratio together with outputX and outputY of 300 each asks the crop
                // app for a 300 by 300 image.
                intent.putExtra("aspectY", 1);
                // 设置用户头像大小
                intent.putExtra("outputX", cropWidth);
                intent.putExtra("outputY", cropHeight);
                // 设置支持缩放
                intent.putExtra("scale", true);
                // 裁剪结果写入 EXTRA_OUTPUT 指定的地址，不通过 Data 返回
                intent.putExtra("return-data", false);
                // 保存裁剪图片的格式
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                //创建照片临时路径
                File cropPhotoFile = createCorpPhotoFile(activity);
                // Recorded for the pre-Android-11 branch of onActivityResult, which reads the
                // cropped image back from this path.
                cropPhotoPath = cropPhotoFile.getAbsolutePath();
                Uri imageFileUri;
                // createCorpPhotoFile has just assigned cropFileUri on Android 11 and later, so
                // here it is null only when the MediaStore insert returned null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cropFileUri != null) {
                    //兼容 Android 11 获取照片路径
                    imageFileUri = cropFileUri;
                    // The crop app writes to this app's own MediaStore entry, so each one that can
                    // take the intent is granted write access to that output alone.
                    for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        activity.grantUriPermission(info.activityInfo.packageName, imageFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                } else {
                    // Below Android 11 the crop writes to a file URI for the path built by
                    // createPhotoFile; on 11 and later, reaching the else means the insert failed,
                    // and the flow ends with the failure toast.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && cropPhotoFile != null) {
                        //设置该路径, 防止转存在内存上
                        imageFileUri = Uri.fromFile(cropPhotoFile);
                    } else {
                        //无法获取裁剪输出路径
                        uploadImageError(activity);
                        return;
                    }
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                //开启裁剪
                activity.startActivityForResult(intent, CROP_PHOTO);
                PlatformUtils.startAnim(activity);
            }
        }).start();
    }

    /**
     * 创建裁剪照片的临时路径
     *
     * @param context 宿主
     * @return 照片文件
     */
    public static File createCorpPhotoFile(Context context) {
        // On Android 11 and later, a row is inserted into the shared Images collection with DATA
        // pointing at Pictures/<millis>.jpg, and the returned content URI becomes the crop output;
        // the returned File only names that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues values = new ContentValues();
            String cropPhotoName = "" + System.currentTimeMillis() + ".jpg";
            //用于储存图像文件完整路径的字符串
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    File.separator + cropPhotoName);
            //使用内容解析器和内容提供搜索媒体文件来保存
            values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, cropPhotoName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            // insert may return null, and startCropActivity checks for that through cropFileUri.
            cropFileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            AccLog.i("createCorpPhotoFile()-cropFileUri= " + cropFileUri);
            return saveFile;
        } else {
            // Below Android 11 cropFileUri is left unchanged; every place that reads it also
            // requires Android 11 or later.
            return createPhotoFile(context);
        }
    }

    /**
     * 删除裁剪及拍照产生的缓存图片
     *
     * @param photoPath 裁剪照片路径
     */
    private static void deleteCacheImage(String photoPath) {
        // Removes the cropped image at photoPath and then the camera shot at cameraPhotoPath, each
        // only when its path is non-empty and the file exists, and logs whether each delete
        // succeeded.
        if (!TextUtils.isEmpty(photoPath)) {
            AccLog.i("自定义头像上传完成,photoPath= " + photoPath);
            File file = new File(photoPath);
            if (file.exists()) {
                AccLog.i("自定义头像上传完成,裁剪照片删除: " + file.delete());
            }
        }
        if (!TextUtils.isEmpty(cameraPhotoPath)) {
            File file = new File(cameraPhotoPath);
            if (file.exists()) {
                AccLog.i("自定义头像上传完成,拍照的照片删除: " + file.delete());
            }
        }
    }

    /**
     * 通过Uri获得File对象
     *
     * @param context 上下文
     * @param uri     图片路径
     * @return 裁剪后的照片文件
     */
    public static File getCropFile(Context context, Uri uri) {
        // Resolves a content URI to a File by reading its DATA column; returns null when the query
        // yields no cursor or no rows.
        File file = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                String path = cursor.getString(columnIndex);
                file = new File(path);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return file;
    }

    /**
     * 回调接口处理
     *
     * @param activity    宿主
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调数据
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //RESULT_OK=-1 ; RESULT_CANCELED=0
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled; a cancelled camera, gallery or crop screen ends the flow
            // silently.
            switch (requestCode) {
                case CROP_PHOTO:
                    //裁剪照片完成，获取裁剪后的图片路径并上传
                    String cropPhotoPath = "";
                    // The local cropPhotoPath shadows the static field, hence the class-qualified
                    // name below. On Android 11 and later the path comes from the MediaStore row
                    // behind cropFileUri; below 11 it is the static path recorded in
                    // startCropActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cropFileUri != null) {
                        cropPhotoPath = getCropFile(activity, cropFileUri).getAbsolutePath();
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !TextUtils.isEmpty(CameraPhotoUtils.cropPhotoPath)) {
                        cropPhotoPath = CameraPhotoUtils.cropPhotoPath;
                    }
                    if (!TextUtils.isEmpty(cropPhotoPath)) {
                        AccLog.i("裁剪完的图片路径:" + cropPhotoPath);
                        uploadImage(activity, cropPhotoPath);
                    } else {
                        AccLog.e("裁剪完的图片路径为空");
                        uploadImageError(activity);
                    }
                    break;
                case REQUEST_PHOTO:
                    //相册选择图片返回信息
                    if (data != null && data.getData() != null) {
                        AccLog.i("相册选择图片返回信息:" + data.getData());
                        // The picked content URI goes straight to cropping, with no temporary
                        // copy.
                        startCropActivity(activity, data.getData());
                    } else {
                        AccLog.e("相册选择图片返回信息为空");
                        uploadImageError(activity);
                    }
                    break;
                case REQUEST_CAMERA:
                    //照相返回图片路径信息
                    if (!TextUtils.isEmpty(cameraPhotoPath)) {
                        File file = new File(cameraPhotoPath);
                        // The URI is rebuilt from the saved path because the camera delivered its
                        // image in that file, not in data.
                        Uri photoUri = FileProviderUtils.getUriForFile(activity, file);
                        if (photoUri != null) {
                            AccLog.i("拍照返回的图片路径:" + photoUri.getPath());
                            startCropActivity(activity, photoUri);
                            // This break skips the failure toast below; an empty path or a null
                            // URI falls through to it.
                            break;
                        }
                    }
                    uploadImageError(activity);
                    break;
            }
        }
    }

    private static void uploadImage(final Activity activity, String cropPhotoPath) {
        //裁剪完的文件路径
        final Bitmap bitmap = BitmapFactory.decodeFile(cropPhotoPath);
        // A file that cannot be decoded stops the upload with a log entry only, without the
        // failure toast.
        if (bitmap == null) {
            AccLog.e("上传图片的 Bitmap 图片为空,上传失败");
            return;
        }
        AccLog.i("图片尺寸" + bitmap.getWidth() + "," + bitmap.getHeight());
        String imageBase64 = imageToBase64(bitmap);
        // On success the response values avatar and avatarurl go to the host callback;
        // String.valueOf turns a missing value into the text "null".
        AccountNetwork.getInstance().modifyCustomAvatar(activity, imageBase64, new OnUserInfoRequestCallback() {

            @Override
            public void onRequestSuccess(Map<String, Object> data, Bundle extras) {
                PlatformUtils.showToast(activity, "修改成功");
                //外部回调接口
                OnAvatarCallback avatarCallback = Account.avatarCallback;
                if (avatarCallback != null && data != null) {
                    //设置头像回调
                    avatarCallback.onResult(String.valueOf(data.get("avatar")), String.valueOf(data.get("avatarurl")));
                } else {
                    AccLog.e("自定义头像上传成功,但回调接口为空");
                }
            }

            @Override
            public void onRequestFailed(int resultCode, String resultMsg) {
            }
        });

    }

    private static void uploadImageError(Activity activity) {
        PlatformUtils.showToast(activity, "头像设置失败");
    }

    /**
     * 将前面裁剪过的图片转base64
     *
     * @param bitmap 图片Bitmap
     * @return 图片base64字符串
     */
    public static String imageToBase64(Bitmap bitmap) {
        // The cropped image is re-encoded as JPEG at quality 75 of 100; NO_WRAP keeps the Base64
        // text on one line, and URL_SAFE uses - and _ in place of + and /.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        /* Bitmap.CompressFormat: JPEG PNG WEBP 三种格式 压缩的比例为0-100*/
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        try {
            // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below still
            // returns every written byte.
            bos.flush();
            bos.close();
        } catch (IOException e) {
            AccLog.e("CameraPhotoUtils -> imageToBase64 异常：" + e);
            e.printStackTrace();
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
