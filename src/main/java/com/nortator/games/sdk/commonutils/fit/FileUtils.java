/*
 * Copies a single file or a whole directory tree from one path to another and returns whether
 * every file copied. Directories recurse through copy itself, so each nested file takes the same
 * stream-copy path, and failures are logged rather than thrown.
 */
package com.nortator.games.sdk.commonutils.fit;

import com.nortator.games.sdk.commonutils.CommonUtilsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件/目录复制
 */
public class FileUtils {

    /**
     * 把 src (文件或目录) 复制到 dst, 目录递归复制
     *
     * @return 全部复制成功为 true
     */
    public static boolean copy(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        if (!srcFile.exists()) {
            return false;
        }
        // For a directory the result is the AND of every child's copy, so one failed child makes
        // the call false while the rest are still copied. A null listing counts as success.
        if (srcFile.isDirectory()) {
            if (!dstFile.exists() && !dstFile.mkdirs()) {
                return false;
            }
            File[] children = srcFile.listFiles();
            boolean ret = true;
            if (children != null) {
                for (File child : children) {
                    ret &= copy(child.getAbsolutePath(), new File(dstFile, child.getName()).getAbsolutePath());
                }
            }
            return ret;
        }
        File parent = dstFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            // Streams in 8 KB chunks, and an existing destination file is overwritten.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            CommonUtilsLog.e("复制文件失败:" + e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
