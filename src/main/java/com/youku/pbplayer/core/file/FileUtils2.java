/*
 * Static file-system helpers that read a file as UTF-8 text, delete files or whole directory
 * trees, create directories, measure disk usage and free space, and check whether a named zip
 * exists in a download directory. Each method first hands the call to the $ipChange hook when that
 * hook supports the method's key. Most failures are logged through Logger2 instead of thrown:
 * readFileToString returns null and getAvailableSize returns 0. getFileSize delegates to
 * getFileSizeWithDepth, which stops recursing ten levels below the starting file.
 */
package com.youku.pbplayer.core.file;

import android.os.Build;
import android.os.StatFs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.pbplayer.base.download.DownloadHelper;
import com.yc.foundation.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {
    private static transient IpChange $ipChange;

    public static String readFileToString(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8973")) {
            return (String) ipChange.ipc$dispatch("8973", new Object[]{path});
        }
        FileInputStream in = null;
        String content = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized to in.available() and filled by a single read call, then decoded
            // as UTF-8.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            content = new String(buffer, "UTF-8");
            try {
                in.close();
            } catch (IOException e) {
                Logger2.e(e.getMessage());
            }
        } catch (Exception e2) {
            Logger2.e(e2.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    Logger2.e(e3.getMessage());
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    Logger2.e(e4.getMessage());
                }
            }
            throw th;
        }
        return content;
    }

    /**
     * Deletion is depth-first: children go before their directory, because File.delete fails on a
     * non-empty directory. Null or missing paths are ignored, and the boolean results of delete()
     * are discarded.
     */
    public static void deleteFile(File path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8908")) {
            ipChange.ipc$dispatch("8908", new Object[]{path});
        } else if (path != null && path.exists()) {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                // listFiles can return null on an I/O error; the children are then skipped, but
                // deleting the directory is still attempted.
                if (files != null) {
                    for (File file : files) {
                        deleteFile(file);
                    }
                }
                path.delete();
                Logger2.d("FileUtils", "delete directory:" + path);
                return;
            }
            Logger2.d("FileUtils", "delete file:" + path);
            path.delete();
        }
    }

    /**
     * new File(file) throws NullPointerException for a null string, whereas the File overload
     * silently ignores null.
     */
    public static void deleteFile(String file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8912")) {
            ipChange.ipc$dispatch("8912", new Object[]{file});
        } else {
            deleteFile(new File(file));
        }
    }

    /**
     * Returns false when the path already exists, whether as a directory or a plain file, and also
     * when mkdirs fails. It returns true only when this call created the path, so two calls on a
     * fresh path give true, then false.
     */
    public static boolean makeDirs(String directory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8903")) {
            return ((Boolean) ipChange.ipc$dispatch("8903", new Object[]{directory})).booleanValue();
        }
        File file = new File(directory);
        if (file.exists()) {
            return false;
        }
        if (file.mkdirs()) {
            return true;
        }
        return false;
    }

    public static long getFileSize(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8929")) {
            return ((Long) ipChange.ipc$dispatch("8929", new Object[]{file})).longValue();
        }
        // With depth 10, entries up to ten levels below file are summed, and anything deeper
        // contributes 0.
        return getFileSizeWithDepth(file, 10);
    }

    public static long getFileSizeWithDepth(File f, int depth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8937")) {
            return ((Long) ipChange.ipc$dispatch("8937", new Object[]{f, Integer.valueOf(depth)})).longValue();
        }
        long size = 0;
        // A negative depth ends the recursion: a directory reached at depth 0 is still listed, but
        // its children get -1 and each adds 0.
        if (depth < 0 || f == null || !f.exists()) {
            return 0;
        }
        if (f.isDirectory()) {
            File[] flist = f.listFiles();
            if (flist != null) {
                for (File file : flist) {
                    size += getFileSizeWithDepth(file, depth - 1);
                }
            }
        } else if (f.exists()) {
            size += f.length();
        }
        return size;
    }

    public static long getAvailableSize(String path) {
        long byteCount;
        long count;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8944")) {
            return ((Long) ipChange.ipc$dispatch("8944", new Object[]{path})).longValue();
        }
        // The directory is created first so StatFs has a real path; mkdirs' result is ignored, and
        // if StatFs then throws, the catch below returns 0.
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        try {
            StatFs stat = new StatFs(path);
            // The long getters exist from API 18. Before that, the int values are widened before
            // multiplying, so 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000
            // bytes, which fits in a long but not an int.
            if (Build.VERSION.SDK_INT >= 18) {
                byteCount = stat.getBlockSizeLong();
                count = stat.getAvailableBlocksLong();
            } else {
                byteCount = (long) stat.getBlockSize();
                count = (long) stat.getAvailableBlocks();
            }
            return byteCount * count;
        } catch (Exception e) {
            Logger2.e("FileUtils", "FileUtils getFreeSize error : " + e.getMessage());
            return 0;
        }
    }

    public static boolean isCached(String md5, long v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8955")) {
            return ((Boolean) ipChange.ipc$dispatch("8955", new Object[]{md5, Long.valueOf(v)})).booleanValue();
        }
        // Only existence at this path is checked, not the file's size or content.
        String saveFilePath = DownloadHelper.getBookDirectory(2) + File.separator + DownloadHelper.getZipName(md5, v);
        return new File(saveFilePath).exists();
    }
}
