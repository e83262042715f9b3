/*
 * Builds the two parts of Solid's storage path: the application's files directory and a folder
 * name of "solid-" plus a version name. The two parts are not joined here.
 */
package com.youku.arch.solid.util;

import android.app.Application;
import android.content.Context;

/**
 * Where Solid keeps its data: "<filesDir>/solid-<versionName>".
 */
public class StorageUtils {

    public static String getStorageDir(Context context) {
        return context.getFilesDir().getPath();
    }

    public static String getDefaultStorageDir(Application application) {
        return getStorageDir(application);
    }

    /**
     * For example, "1.0" gives "solid-1.0", and a null version gives "solid-null" through string
     * concatenation.
     */
    public static String getVersionDirName(String versionName) {
        return "solid-" + versionName;
    }
}
