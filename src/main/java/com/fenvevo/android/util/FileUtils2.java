/*
 * Wraps java.io.File checks and operations on path strings: existence tests that also require the
 * right kind (file or directory), recursive deletion, directory creation, and choosing the app's
 * files directory. A null or empty path counts as absent and never raises an error.
 */
package com.fenvevo.android.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils2 {
    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // exists() alone would also accept a directory; isFile() limits the result to regular
        // files.
        return file.exists() && file.isFile();
    }

    /**
     * 判断文件夹是否存在
     */
    public static boolean isDirectoryExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * 删除文件/文件夹
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            file.delete();
        } else {
            // Children are deleted depth first because File.delete fails on a non-empty directory;
            // listFiles can return null, for example on an I/O error, and then only the delete of
            // the directory itself is tried.
            File[] childs = file.listFiles();
            if (childs != null) {
                for (File f : childs) {
                    deleteFile(f);
                }
            }
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * 创建目录
     */
    public static boolean createDirectory(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return false;
        }
        File dir = new File(directory);
        // A directory that already exists gives false, so callers cannot tell "already there" from
        // a failed mkdirs.
        if (dir.exists()) {
            return false;
        }
        return dir.mkdirs();
    }

    public static String getAppFilesDirPath(Context context) {
        File files = null;
        // External app storage is used only when the medium is mounted and getExternalFilesDir
        // returns non-null; otherwise the internal files dir is used, and an empty string comes
        // back if that is null too.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            files = context.getExternalFilesDir(null);
        }

        if (files == null) {
            files = context.getFilesDir();
        }
        return files == null ? "" : files.getAbsolutePath();
    }
}
