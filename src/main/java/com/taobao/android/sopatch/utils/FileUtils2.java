/*
 * Small file helpers: one takes the last segment of a slash-separated path, the other replaces a
 * target file by renaming the source onto it and logs any error instead of throwing.
 */
package com.taobao.android.sopatch.utils;

import com.taobao.android.sopatch.log.PatchLogger;

import java.io.File;

public class FileUtils2 {
    public static String getFileName(String path) {
        int start = path.lastIndexOf("/");
        // A path with no '/' or ending in '/' comes back unchanged; e.g. "lib/x.so" gives "x.so",
        // but "lib/" stays "lib/".
        if (start != -1 && path.length() > start + 1) {
            return path.substring(start + 1);
        }
        return path;
    }

    public static void moveFile(File src, File target) {
        try {
            if (target.exists()) {
                target.delete();
            }
            src.renameTo(target);
        } catch (Throwable e) {
            PatchLogger.printThrowable(e);
        }
    }
}
