/*
 * Finds or creates MediaStore entries for images, videos and audio, and moves app data directories
 * between storage locations. The public get*UriByName helpers all call getMediaFileUriByName. That
 * method first looks for an existing row with the same display name through queryFileUriByName,
 * and inserts a new row only when none is found. On Android 10 and later the insert sets a
 * relative path. Older releases instead fix the file extension, build an absolute path under the
 * public media directory and register that path in the DATA column. A caller then writes the
 * file's bytes through getOutputStreamByUri, while moveDataList checks its lists, storage state
 * and write permission before passing each source/destination pair to moveData.
 */
package com.nortator.games.sdk.commonutils.fit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.nortator.games.sdk.commonutils.CommonUtilsLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * 媒体文件存储及数据迁移的工具类
 */
public class PlatformStorageUtil {

    /**
     * 根据名称查询文件名,是否存在图片保存信息
     *
     * @param context         上下文
     * @param displayName     文件显示名称
     * @param publishFileType 要发布的文件类型
     * @return 对应的Uri信息
     */

    public static Uri queryFileUriByName(@NonNull Context context, @NonNull String displayName, int publishFileType) {
        // The images collection is the default, so FILE_TYPE_IMAGES and any type code other than
        // video or audio search the images table.
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (FILE_TYPE_VIDEO == publishFileType) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (FILE_TYPE_AUDIO == publishFileType) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // Matches rows whose display name equals displayName exactly, with the highest _ID first:
        // if two rows named a.png have ids 5 and 9, the Uri returned ends in /9.
        Cursor cursor = context.getContentResolver().query(
                collection,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + " = ? ",
                new String[]{displayName},
                MediaStore.Images.ImageColumns._ID + " DESC"
        );
        // A null cursor is reported the same way as no match, so callers cannot tell the two
        // apart.
        if (cursor == null) {
            return null;
        }
        // Only the first row is used, because withAppendedId does not return null; the loop
        // therefore closes the cursor and returns on its first pass.
        while (cursor.moveToNext()) {
            Uri contentUri = null;
            int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            long id = cursor.getLong(idColumn);
            contentUri = ContentUris.withAppendedId(collection, id);
            if (contentUri != null) {
                cursor.close();
                return contentUri;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * 发布类型：图片
     */
    public static final int FILE_TYPE_IMAGES = 10010;
    /**
     * 发布类型：视频
     */
    public static final int FILE_TYPE_VIDEO = 10011;
    /**
     * 发布类型：音频
     */
    public static final int FILE_TYPE_AUDIO = 10012;

    /**
     * True when storage is mounted read-write or read-only, since reading works in both states.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Only the fully mounted read-write state counts; moveDataList requires this before it moves
     * anything.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * 获取对应媒体文件的公有目录
     *
     * @param fileType 媒体文件类型：音频，视频，图片
     * @param subDir   子目录，为空时返回公有目录
     * @return 公有媒体目录，通过公有目录创建文件
     */
    public static String getMediaFilePath(int fileType, String subDir) {
        File publicRoot = null;
        // Unknown type codes fall through to the pictures directory, the same as FILE_TYPE_IMAGES.
        if (fileType == FILE_TYPE_IMAGES) {
            publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else if (fileType == FILE_TYPE_VIDEO) {
            publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else if (fileType == FILE_TYPE_AUDIO) {
            publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        }else {
            publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        // mkdirs also creates missing parents; its result is not checked, and the path is returned
        // either way.
        if (!publicRoot.exists()) {
            publicRoot.mkdirs();
        }
        String path = publicRoot.getAbsolutePath();
        // A null or empty subDir returns the bare public directory. Otherwise subDir is appended
        // after a separator, so Pictures plus "shots" gives .../Pictures/shots, which is created
        // if it is missing.
        if (!TextUtils.isEmpty(subDir)){
            path = publicRoot.getAbsolutePath()+ File.separator+subDir;
            File subFile = new File(path);
            if (!subFile.exists()) {
                subFile.mkdirs();
            }
        }

        return path;
    }

    /**
     * android 10以上调用，创建文件统一申请Uri，需要传入对应的媒体类型，获取对应的媒体的公有访问权限
     *
     * @param context         上下文
     * @param displayName     显示名称
     * @param mimeType        mimeType 如：image/png
     * @param subDir          公有目录下的子目录
     * @param publishFileType 发布的文件类型,用于保存到对应的public Directory
     * @return 对应的文件保存Uri
     */
    private static Uri getMediaFileUri(Context context, String displayName, String mimeType, String subDir, int publishFileType) {
        ContentValues values = new ContentValues();
        Uri uri;
        // The only shown caller is getMediaFileUriByName, which reaches this method on Android 10
        // and later with subDir set to "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 适配android 10
            if (FILE_TYPE_VIDEO == publishFileType) {
                // Android 10 使用新的添加图片方式, 注意参数为MediaStore.Video
                values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                // DATE_MODIFIED is stored in seconds, which is why the millisecond clock is
                // divided by 1000.
                values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                // The directory name and subDir are joined with no separator added, so a subDir of
                // "/clips" gives "Movies/clips" and "" gives "Movies".
                values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + subDir);
                // insert returns the new row's Uri, or null if the provider refuses it; callers
                // treat null as failure.
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                if (FILE_TYPE_AUDIO == publishFileType) {
                    // Android 10 使用新的添加图片方式, 注意参数为MediaStore.Audio
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + subDir);
                    uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Android 10 使用新的添加图片方式, 注意参数为MediaStore.Images
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + subDir);
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } else { //Android 10以下，不设置相对路径
            if (FILE_TYPE_VIDEO == publishFileType) {
                values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                if (FILE_TYPE_AUDIO == publishFileType) {
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                    uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        }
        CommonUtilsLog.e("使用新的存储方式存储视频数据subDir: "+ subDir +"videoName: "+displayName);
        return uri;
    }

    /**
     * android 10以下调用，需要传入路径信息才能识别
     *
     * @param context     上下文
     * @param displayName 显示名称
     * @param mimeType    mimeType 如：image/png
     * @param path        绝对路径
     * @return 对应的文件保存Uri
     */
    private static Uri getMediaFileUriRegisterData(Context context, String displayName, String mimeType, String path, int publishFileType) {
        ContentValues values = new ContentValues();
        //有_data字段才有用，所有把path加进来
        Uri uri;
        // The absolute file path goes into the DATA column, which is how this insert ties the row
        // to a concrete file. Any type code other than video or audio is inserted as an image.
        if (FILE_TYPE_VIDEO == publishFileType) {
            // Android 9(API 28)以下的版本保存图片的方式
            values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.DATA, path);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else if (FILE_TYPE_AUDIO == publishFileType) {
            // Android 9(API 28)以下的版本保存图片的方式
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Audio.Media.DATA, path);
            values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Android 9(API 28)以下的版本保存图片的方式
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * 移动sdcard的应用数据目录
     *
     * @param src 原目录
     * @param dst 目标目录
     * @return 是否迁移成功
     */
    public static boolean moveData(File src, File dst) {
        // start is used only to log the elapsed time at the end.
        long start = System.currentTimeMillis();
        // An existing but empty destination directory is deleted first, so it counts as absent
        // below and the move or rename branch is taken. A non-empty destination stays in place and
        // leads to FileUtils.copy.
        if (dst != null && dst.exists() && dst.isDirectory()) {
            if (dst.list() == null || dst.list().length == 0) {
                dst.delete();
            }
        }
        // Refuses the exact absolute path /storage/emulated/0 as a source and returns false before
        // touching any file.
        if ("/storage/emulated/0".equals(src.getAbsolutePath())) {
            CommonUtilsLog.e("旧文件数据不可以是手机根目录，请选择精确目录迁移数据");
            return false;
        }
        boolean ret = false;
        //本地文件夹迁移，其他文件系统迁移则不适用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path srcPath = src.toPath();
            Path dstPath = dst.toPath();
            // This branch is reached when dst is absent, including after the empty-directory
            // deletion above.
            if (!dst.exists()) {
                try {
                    Files.move(srcPath, dstPath);
                    ret = true;
                    CommonUtilsLog.i("moveData Files.move success");
                } catch (IOException e) {
                    e.printStackTrace();
                    CommonUtilsLog.i("moveData Files.move failed：" + e);
                    ret = FileUtils.copy(src.getAbsolutePath(), dst.getAbsolutePath());
                    CommonUtilsLog.e("moveData move fail, use copyDir");
                }
            } else {
                ret = FileUtils.copy(src.getAbsolutePath(), dst.getAbsolutePath());
                CommonUtilsLog.i("moveData copyDir");
            }
        } else {
            // Below Android 8 the same choice is made with File.renameTo, which reports failure as
            // false rather than throwing and has no copy fallback.
            if (!dst.exists()) {
                ret = src.renameTo(dst);
                CommonUtilsLog.i("moveData renameTo result " + ret);
            } else {
                ret = FileUtils.copy(src.getAbsolutePath(), dst.getAbsolutePath());
                CommonUtilsLog.i("moveData copyDir");
            }
        }
        CommonUtilsLog.i("moveData migrate data take time " + (System.currentTimeMillis() - start) + " from " + src.getAbsolutePath() + " to " + dst.getAbsolutePath());
        return ret;
    }

    /**
     * 迁移多个文件到新的存储目录
     *
     * @param activity     上下文
     * @param srcFilePaths 原文件路径
     * @param dstFilePaths 目标文件路径
     * @return 参数、存储状态和权限检查通过时返回true
     */
    public static boolean moveDataList(final Activity activity, List<String> srcFilePaths, List<String> dstFilePaths) {
        // Entries are paired by index, srcFilePaths[i] to dstFilePaths[i], so the lists must be
        // non-empty and the same length.
        if (srcFilePaths == null || srcFilePaths.size() == 0 || dstFilePaths == null || srcFilePaths.size() != dstFilePaths.size()) {
            CommonUtilsLog.e("迁移数据失败，文件不存在或原文件和目标文件不匹配");
            return false;
        }
        if (!isExternalStorageWritable()) {
            CommonUtilsLog.e("迁移数据失败，外部存储空间不可用");
            return false;
        }
        // The write permission is checked against the activity; without it nothing is moved and
        // false is returned.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            CommonUtilsLog.e("迁移数据失败，没有读写权限");
            return false;
        } else {
            for (int i = 0; i < srcFilePaths.size(); i++) {
                File srcFile = null;
                File dstFile = null;
                // new File throws on a null path, so a null entry is logged and skipped while the
                // remaining pairs are still processed.
                try {
                    srcFile = new File(srcFilePaths.get(i));
                    dstFile = new File(dstFilePaths.get(i));
                } catch (Exception exception) {
                    CommonUtilsLog.e("迁移数据失败，部分文件路径不存在目标：" + srcFilePaths.get(i));
                    continue;
                }
                // The result of moveData is ignored, so returning true means the checks passed,
                // not that every move succeeded.
                moveData(srcFile, dstFile);
            }
            return true;
        }
    }


    /**
     * The FileNotFoundException declared by the shared lookup becomes a null return, the same as
     * in the video and audio variants.
     */
    public static Uri getImageUriByName(@NonNull Context context, @NonNull String displayName, @NonNull String mimeType) {
        try {
            return getMediaFileUriByName(context, displayName, mimeType, FILE_TYPE_IMAGES);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 根据名称查询媒体文件的Uri，不存在时创建
     *
     * @param context     上下文
     * @param displayName 显示名称
     * @param mimeType    mimeType 如：image/png
     * @param fileType    媒体类型，视频，图片，音频文件类型
     * @return 返回对应的uri信息
     */
    private static Uri getMediaFileUriByName(@NonNull Context context, @NonNull String displayName, @NonNull String mimeType, int fileType) throws FileNotFoundException {
        // An existing entry with the same display name is reused, so repeated calls do not insert
        // duplicates. The pre-Android 10 branch looks up again with the name as rewritten below.
        Uri uri = queryFileUriByName(context, displayName, fileType);
        if (uri != null) {
            return uri;
        }
        String path;
        String publicDir;
        // On Android 10 and later, displayName is inserted unchanged with an empty subDir, so the
        // row lands directly in the type's standard directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = getMediaFileUri(context, displayName, mimeType, "", fileType);
            if (uri == null) {
                return null;
            }
        } else {
            // An empty name is replaced by the digits of the current time in milliseconds.
            if (TextUtils.isEmpty(displayName)) {
                displayName = String.valueOf(System.currentTimeMillis());
            }
            // The extension is forced to match mimeType. Any suffix after the last dot is dropped
            // and the mapped extension appended, so "shot.jpeg" with image/png becomes "shot.png".
            // A MIME type the map does not know gets "jpg", and an empty mimeType leaves the name
            // as it was.
            if (!TextUtils.isEmpty(mimeType)) {
                String suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (suffix == null) {
                    suffix = "jpg";
                }
                if (displayName.contains(".")) {
                    displayName = displayName.substring(0, displayName.lastIndexOf("."));
                }
                displayName = displayName + "." + suffix;
            }
            uri = queryFileUriByName(context, displayName, fileType);
            if (uri != null) {
                return uri;
            }

            // The file path is built inside the type's public directory, which getMediaFilePath
            // creates if absent. A separator is added only when the directory does not already end
            // in one.
            publicDir = getMediaFilePath(fileType, "");
            if (publicDir.endsWith(File.separator)) {
                path = publicDir + displayName;
            } else {
                path = publicDir + File.separator + displayName;
            }
            uri = getMediaFileUriRegisterData(context, displayName, mimeType, path, fileType);
            if (uri == null) {
                return null;
            }
            CommonUtilsLog.e("Android 10 以下的uri信息：" + uri.toString());
        }
        return uri;
    }

    /**
     * 根据uri拿到 FileOutputStream 用于保存文件
     *
     * @param context 上下文
     * @param uri     图片的uri信息
     * @return 输出流
     * @throws FileNotFoundException 文件未找到
     */
    public static FileOutputStream getOutputStreamByUri(Context context, @NonNull Uri uri) throws FileNotFoundException {
        // Opens the entry in "w" mode; the returned stream wraps that descriptor, and the caller
        // writes to it and closes it.
        ParcelFileDescriptor pfd = context.getContentResolver().
                openFileDescriptor(uri, "w");
        return new FileOutputStream(pfd.getFileDescriptor());
    }

    /**
     * Same lookup-or-create as getImageUriByName, in the video collection, with
     * FileNotFoundException mapped to null.
     */
    public static Uri getVideoUriByName(@NonNull Context context, @NonNull String displayName, @NonNull String mimeType) {
        try {
            return getMediaFileUriByName(context, displayName, mimeType, FILE_TYPE_VIDEO);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Same lookup-or-create as getImageUriByName, in the audio collection, with
     * FileNotFoundException mapped to null.
     */
    public static Uri getAudioUriByName(@NonNull Context context, @NonNull String displayName, @NonNull String mimeType) {
        try {
            return getMediaFileUriByName(context, displayName, mimeType, FILE_TYPE_AUDIO);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
