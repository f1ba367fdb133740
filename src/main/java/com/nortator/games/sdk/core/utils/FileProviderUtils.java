/*
 * Converts files to content Uris for the app's FileProvider and resolves a Uri back to a file
 * system path. getUriForFile relies on getAuthority matching the provider declared in the
 * manifest.
 */
package com.nortator.games.sdk.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * FileProvider 的 Uri 与文件路径转换
 */
public class FileProviderUtils {

    /**
     * 与 AndroidManifest 中 FileProvider 的 authorities 一致
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /**
     * file Uri 直接取路径, content Uri 查询 _data 列, 取不到时返回 ""
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the _data column is requested. Providers that do not expose it give an empty
            // path, or throw, which is logged and also gives an empty result.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            PlatformLog.e("FileProviderUtils getPath 异常:" + e);
        } finally {
            // The cursor is closed on every path, including the early return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
