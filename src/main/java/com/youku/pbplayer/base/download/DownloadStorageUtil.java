package com.youku.pbplayer.base.download;

import android.os.StatFs;
import android.util.Pair;

import java.io.File;

/**
 * Storage figures of the volume that holds downloaded picture books.
 */
public class DownloadStorageUtil {

    /** The directory finished downloads are stored in. */
    public static String getDownloadDir() {
        return DownloadHelper.getBookDirectory(PbLoaderTask.TaskType.TYPE_DOWNLOAD);
    }

    /**
     * (total, available) bytes of the volume holding path; (0, 0) when it cannot be read. The
     * directory is created first, because StatFs needs an existing path.
     */
    public static Pair<Long, Long> getStorageSpace(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StatFs stat = new StatFs(path);
            return new Pair<>(stat.getTotalBytes(), stat.getAvailableBytes());
        } catch (Exception e) {
            return new Pair<>(0L, 0L);
        }
    }
}
