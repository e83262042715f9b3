package com.eltevel.download.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.draralor.utils.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Space figures of the storage that holds a download path: total, free and used bytes, the part
 * the downloads take, and the storages the device offers for downloads.
 */
public class SDCardManager {

    /** One storage the downloads can be saved to. */
    public static class SDCardInfo {
        public String path;
        public boolean isExternal;
    }

    private final String path;

    public SDCardManager(String path) {
        this.path = path;
    }

    /** The path's storage, or the primary external storage when no path is given. */
    private File root() {
        return TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
    }

    /** The nearest existing directory of the path, which StatFs can measure. */
    private File existingDir() {
        File dir = root();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    public boolean exist() {
        return existingDir() != null && isMounted();
    }

    public boolean isMounted() {
        File dir = existingDir();
        return dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir));
    }

    /** 1 when the storage is mounted, 0 when it is not. */
    public int getStatus() {
        return isMounted() ? 1 : 0;
    }

    /** Bytes of the storage, -1 when it cannot be read. */
    public long getTotalSize() {
        return totalOf(existingDir());
    }

    /** Free bytes for this app, -1 when they cannot be read. */
    public long getFreeSize() {
        File dir = existingDir();
        if (dir == null) {
            return -1;
        }
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public long getFreeSpace() {
        return getFreeSize();
    }

    public long getUsedSize() {
        long total = getTotalSize();
        long free = getFreeSize();
        return total < 0 || free < 0 ? 0 : total - free;
    }

    public int getUsedPercent() {
        return percentOf(getUsedSize());
    }

    /** Bytes the downloads under the path take. */
    public long getYoukuUsedSize() {
        return sizeOf(root());
    }

    /** Used bytes that are not downloads. */
    public long getOtherUsedSize() {
        return Math.max(0, getUsedSize() - getYoukuUsedSize());
    }

    public int getYoukuUsedPercent() {
        return percentOf(getYoukuUsedSize());
    }

    public int getOtherUsedPercent() {
        return percentOf(getOtherUsedSize());
    }

    /** Bytes of the removable storage, 0 when there is none. */
    public long getSecondSdcardSize() {
        String second = Util.getSecondSdcardPath();
        return second == null ? 0 : Math.max(0, totalOf(new File(second)));
    }

    private int percentOf(long bytes) {
        long total = getTotalSize();
        return total > 0 ? (int) (bytes * 100 / total) : 0;
    }

    private static long totalOf(File dir) {
        if (dir == null || !dir.exists()) {
            return -1;
        }
        try {
            return new StatFs(dir.getAbsolutePath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static String getDefaultSDcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's folder on every mounted storage; removable ones are marked external. */
    public static ArrayList<SDCardInfo> getStorageList(Context context) {
        ArrayList<SDCardInfo> list = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                SDCardInfo info = new SDCardInfo();
                info.path = dir.getAbsolutePath();
                info.isExternal = Environment.isExternalStorageRemovable(dir);
                list.add(info);
            }
        }
        return list;
    }
}
