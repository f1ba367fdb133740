/*
 * Opens the system picker for images and copies a local video file into the shared video
 * collection so it appears in the gallery. Saving starts on a new thread. Below Android 10 it
 * first asks for write-storage permission, then inserts a MediaStore row, streams the file into it
 * and has the media scanner index the resulting path. From Android 10 on it inserts a row with a
 * relative Movies subfolder and copies the file through the returned Uri without asking for
 * permission. Both save paths build their row with getVideoContentValues and report the outcome
 * with a toast.
 */
package com.nortator.games.sdk.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.permissions.interfaces.OnPermissionsCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class PhotoAlbumUtils {
    /**
     * Request code used by the one-argument openPhotoAlbum; because the picker is started with
     * startActivityForResult, the chosen image comes back to the activity's onActivityResult under
     * this code.
     */
    public static final int OPEN_PHOTO_ALBUM_REQUEST_CODE = 88801;//打开相册

    public static void openPhotoAlbum(Activity activity) {
        openPhotoAlbum(activity,OPEN_PHOTO_ALBUM_REQUEST_CODE);
    }

    public static void openPhotoAlbum(Activity activity,int requestCode) {
        //调用系统中自带的相册，类似一个存放图片的目录
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //设置选择类型为图片类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // From API 22 up the GET_CONTENT intent is launched directly; at API 21 and below it is
        // wrapped in a chooser titled "File Chooser".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { //5.0
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), requestCode);
        }

        PlatformUtils.startAnim(activity);
    }

    /**
     * A null or empty path returns at once with a toast; otherwise the work runs on a new thread,
     * so this method returns before the save finishes.
     */
    public static void saveVideoToAlbum(final Activity activity, final String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            PlatformUtils.showToastOne(activity, "无法获取视频资源，保存失败");
            return;
        }
        PlatformLog.d("保存视频到相册- videoFile = [" + videoPath + "]");

        new Thread(new Runnable() {
            @Override
            public void run() {
                //安卓版本小于10.0的时候需要动态申请存储权限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The copy runs only in onSuccess; onFailed just shows a toast, so nothing is
                    // written when the permission is refused.
                    PlatformSdk.requestPermissions(activity, "为了提供保存视频功能，请您允许使用存储权限", new OnPermissionsCallback() {
                        @Override
                        public void onSuccess() {
                            saveVideoToAlbumBeforeQ(activity, videoPath);
                        }

                        @Override
                        public void onFailed() {
                            PlatformUtils.showToast(activity, "保存失败，请先前往【设置】打开住存储权限");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                //在10.0之后不申请存储权限
                else {
                    saveVideoToAlbumAfterQ(activity,videoPath);
                }


            }
        }).start();
    }

    /**
     * Any exception, including a missing source file or a failed insert, is caught here, logged
     * and reported with the failure toast.
     */
    static void saveVideoToAlbumAfterQ(final Activity activity, final String videoPath){
        try {
            File videoFile = new File(videoPath);


            //10.0以上的版本需要创建一个contentValues，并将一些数据字段添加进去，最后通过ContentProvider自动生成了一个最终文件路径，通过这个uri将文件拷贝到这个路径即可。
            ContentResolver resolver = activity.getContentResolver();
            ContentValues newValues = getVideoContentValues(videoFile, System.currentTimeMillis());
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newValues);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // try-with-resources closes the stream even when Files.copy throws, and the
                // exception then reaches the outer catch.
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    Files.copy(videoFile.toPath(), outputStream);
                    outputStream.flush();
                }
            }

            // Clearing empties only this local ContentValues; the row already stored by insert
            // keeps its values.
            newValues.clear();
            PlatformUtils.showToast(activity, "视频保存成功");


        } catch (Exception e) {
            PlatformLog.e("安卓10之后保存视频异常 : " + e.toString());
            PlatformUtils.showToast(activity, "视频保存失败");
        }
    }


    /**
     * Builds the MediaStore row for one video: MIME type is fixed to video/mp4 whatever the file
     * holds, TITLE is the bare file name (e.g. "clip.mp4" for /sdcard/a/clip.mp4), the three date
     * columns and DISPLAY_NAME all get timeMillis, and SIZE is file.length(), which is 0 when the
     * file does not exist. RELATIVE_PATH is set only from Android 10.
     */
    public static ContentValues getVideoContentValues(File file, long timeMillis) {
        ContentValues contentValues = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // @MediaColumns.DISPLAY_NAME 属性不能够设置全路径，而是控制生成文件的文件名称
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/nortator/sdk/video");
        }
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());

        // The put(String, Long) overload stores the number itself, so the display name is the
        // millisecond count rather than the source file name.
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, timeMillis);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
        contentValues.put(MediaStore.Video.Media.SIZE, file.length());
        return contentValues;
    }



    /**
     * Runs after permission is granted. copyVideo inserts the row, copies the data and returns the
     * file-system path of the new item, or an empty string when insert gave no Uri. The scan is
     * requested only once connect() has finished asynchronously, and the connection is closed in
     * onScanCompleted.
     */
    public static void saveVideoToAlbumBeforeQ(final Activity activity, final String videoPath) {
        ContentValues videoContentValues = getVideoContentValues(new File(videoPath), System.currentTimeMillis());
        String outPath = copyVideo(activity, videoPath, videoContentValues);

        //使用MediaScannerConnection通知该视频更新，这样相册会更新
        final MediaScannerConnection[] mediaScannerConnection = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Each save keeps its own connection, so concurrent saves do not share one.
                mediaScannerConnection[0].scanFile(outPath, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScannerConnection[0].disconnect();
            }
        };

        // Assigned before connect() so that onMediaScannerConnected finds it set.
        mediaScannerConnection[0] = new MediaScannerConnection(activity, client);
        mediaScannerConnection[0].connect();
    }

    /**
     * 把input的视频文件拷贝到新的媒体Uri中
     */
    private static String copyVideo(Activity context, String inputFilePath, ContentValues newValues) {
        // 解析新媒体Uri
        ContentResolver resolver = context.getContentResolver();
        // Both streams start as null so the finally block can tell which of them were opened
        // before an exception.
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        PlatformLog.i("安卓10以下开始保存视频");
        String outPath = "";
        // insert runs outside the try, so an exception from it propagates to the caller instead of
        // producing the failure toast.
        Uri newVideoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newValues);
        try {
            // A missing source file throws FileNotFoundException here, which the catch turns into
            // the failure toast.
            inputStream = new FileInputStream(inputFilePath);
            if (newVideoUri != null) {
                outputStream = resolver.openOutputStream(newVideoUri);
                outPath = FileProviderUtils.getPath(context,newVideoUri);
                PlatformLog.i("安卓10以下保存视频,outPath= " + outPath);
            }

            // outputStream is null both when insert returned no Uri and when openOutputStream
            // returned null; either way only the failure toast is shown, and in the first case
            // outPath stays empty.
            if (outputStream != null) {
                // 把视频二进制流数据写入到新的媒体Uri中
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                PlatformUtils.showToast(context, "视频保存成功");
            } else {
                PlatformUtils.showToast(context, "视频保存失败");
            }

        } catch (Exception e) {
            PlatformLog.i("安卓10以下保存视频异常 : " + e.toString());
            PlatformUtils.showToast(context, "视频保存失败");
        } finally {
            // An IOException while closing is logged and shown as a failure toast, even if the
            // success toast was already shown.
            try {
                //关闭IO流
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                PlatformLog.i("安卓10以下保存视频关闭IO流异常");
                PlatformUtils.showToast(context, "视频保存失败");
            }
        }

        return outPath;
    }
}
