package com.fenvevo.android.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the media engine, on top of {@link FileUtils2}.
 */
public class OscarFileUtils extends FileUtils2 {
    /** Whether a file or directory is at path. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        return createDirectory(path);
    }

    /** The directory the engine keeps its files in: the app's files directory. */
    public static String getStorageDir(Context context) {
        return getAppFilesDirPath(context);
    }
}
