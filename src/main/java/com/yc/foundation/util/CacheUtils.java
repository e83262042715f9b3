/*
 * Measures the size of one image cache folder under the app's external files directory and formats
 * it for display. A recursive walk descends a limited number of directory levels. When that limit
 * runs out, the folder is not sized: it is reported as a nested-directory file system error
 * through AppMonitor, and errorReported keeps later calls from registering the metric again.
 */
package com.yc.foundation.util;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.io.File;

public class CacheUtils {
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
        } catch (Exception e) {
            // Any failure while reading the storage state is treated as not mounted.
            return false;
        }
    }

    private static long getCacheSize(File file) {
        return getDirectorySize(file, 10);
    }

    /**
     * The root gets the whole budget and each subdirectory gets one less; with 10, a directory ten
     * levels below the root is reached with 0, adds nothing and is reported, while the files in
     * each directory are counted by that directory's loop.
     */
    private static long getDirectorySize(File file, int maxLoop) {
        long size = 0;
        // nesting deeper than the limit is reported as a file system error
        if (maxLoop == 0) {
            reportFileSystemError(file);
            return size;
        }

        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            // listFiles() returns null on an I/O error, so that directory adds 0.
            if (files != null)
                for (File fs : files) {
                    size += (fs.isDirectory()) ? getDirectorySize(fs, maxLoop - 1) : fs.length();
                }
        } else {
            size += file.length();
        }
        return size;
    }

    static volatile boolean errorReported = false;

    static void reportFileSystemError(File file) {
        if (!errorReported) {
            errorReported = true;
            AppMonitor.register(
                    "dpm",
                    "fileSystemError",
                    (MeasureSet) null,
                    DimensionSet.create(new String[]{"vid", "dir", "type", "data"})
            );
        }
        // The metric covers only folders whose name starts with X: the folder itself, otherwise
        // its parent; if neither matches, nothing is committed.
        if (!file.getName().startsWith("X")) {
            file = file.getParentFile();
        }
        if (!file.getName().startsWith("X")) {
            return;
        }
        String data;
        // data holds the folder's direct child names joined by commas, or a marker when the folder
        // is missing or list() returns null.
        if (!file.exists()) {
            data = "NotExist";
        } else if (file.list() == null) {
            data = "Empty";
        } else {
            data = TextUtils.join(",", file.list());
        }
        AppMonitor.Stat.commit(
                "dpm",
                "fileSystemError",
                DimensionValueSet.create()
                        .setValue("vid", file.getName())
                        .setValue("dir", file.getAbsolutePath())
                        .setValue("type", "nested")
                        .setValue("data", data),
                null
        );
    }

    public static String getAvfsCacheSize() {
        final String phximgsCacheString = "/AVFSCache/phximgs_top1";
        File externalesCacheDir = AppInfo2.getApplication().getExternalFilesDir(null);

        if (null != externalesCacheDir) {

            // 获取到缓存的目录地址
            String avfsPath = externalesCacheDir.getAbsolutePath() + phximgsCacheString;
            // A missing folder is not a directory and has length 0, so it yields "0 B".
            return FileUtils2.formatFileSize(getCacheSize(new File(avfsPath)));
        }
        return "";
    }
}
