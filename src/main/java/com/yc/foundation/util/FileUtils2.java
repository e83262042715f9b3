/*
 * File helpers for reading and writing text, deleting and sizing directory trees, formatting byte
 * counts, checking paths and free space, and choosing a files directory. Most I/O failures are
 * caught inside each method and are printed or logged. They then turn into null, 0, false or an
 * empty string, so callers must test the return value rather than expect an exception.
 */
package com.yc.foundation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class FileUtils2 {
    public static final String TAG = "f";

    /**
     * Lines are joined with no separator because readLine() drops line endings, so "a\nb" yields
     * "ab"; bytes are decoded with the platform default charset, and null is returned if the asset
     * cannot be opened or read.
     */
    public static String readAssetFile(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(filePath)));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return null;
    }

    public static String readFileToString(String path) {
        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read() before UTF-8
            // decoding; any failure is logged and leaves result null.
            byte[] input = new byte[fis.available()];
            fis.read(input);
            result = new String(input, "UTF-8");
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger2.e(e.getMessage());
                }
            }
        }
        return result;
    }

    public static void writeStringToFile(String path, String data) {
        FileOutputStream stream = null;
        try {
            // Opening the stream creates or truncates the file, so with a null data the
            // NullPointerException is caught and printed after the file is already empty.
            stream = new FileOutputStream(path);
            stream.write(data.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory together with all of its contents.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists())
            return;

        if (!file.isDirectory()) {
            file.delete();
            return;
        } else {
            // Children are removed first because File.delete() fails on a non-empty directory;
            // delete results are not checked, so a failed deletion goes unnoticed.
            File[] files = file.listFiles();
            if (files != null) {
                for (File innerFile : files) {
                    deleteFile(innerFile);
                }
            }
            // its directory ,now it empty
            file.delete();
        }
    }

    /**
     * Same as {@link #deleteFile(File)}, ignoring empty paths.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * Creates the directory and any missing parents.
     *
     * @return true if it was created, false if it already existed or could not be created
     */
    public static boolean createDirectory(String fileDir) {
        File dir = new File(fileDir);
        // An existing path, even a regular file, gives false, the same result as a failed
        // mkdirs().
        if (dir.exists()) {
            return false;
        }
        if (dir.mkdirs()) {
            return true;
        }
        return false;
    }

    public static long getFileSize(File f) {
        return getFileSize(f, 10);
    }

    public static long getFileSize(File f, int maxLoop) {
        // Every entry, file or directory, uses one level: starting the root at 10, entries down to
        // ten levels below it are counted and deeper ones add 0, with no error report.
        if (maxLoop < 0) {
            return 0;
        }
        long size = 0;
        if (f == null || !f.exists()) {
            return size;
        }

        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            if (null != flist) {
                for (int i = 0; i < flist.length; i++) {
                    size += getFileSize(flist[i], maxLoop - 1);
                }
            }
        } else if (f.exists()) {
            size += f.length();
        }
        return size;
    }

    public static String formatFileSize(long size) {
        // Units step by 1024 and the pattern keeps one rounded decimal, e.g. 1536 / 1024.0 = 1.5
        // gives "1.5 KB"; below 1024 the raw byte count is printed, and the decimal separator
        // follows the default locale.
        if (size < 1024) {
            return size + " B";
        }

        if (size < 1024 * 1024) {
            return new DecimalFormat(".0").format(size / 1024.0) + " KB";
        }

        if (size < 1024 * 1024 * 1024) {
            return new DecimalFormat(".0").format(size / 1024.0 / 1024) + " MB";
        }

        return new DecimalFormat(".0").format(size / 1024.0 / 1024 / 1024) + " GB";
    }

    public static long getAvailableSpace(String path) {
        // Free space is available blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4096000.
        long blockSize;
        long blockCount;
        try {
            StatFs sf = new StatFs(path);
            // The long getters exist from API 18; older devices use the int versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSizeLong();
                blockCount = sf.getAvailableBlocksLong();
            } else {
                blockSize = sf.getBlockSize();
                blockCount = sf.getAvailableBlocks();
            }
        } catch (Exception e) {
            Logger2.e(TAG, TAG + " getFreeSize error : " + e.getMessage());
            return 0;
        }
        return blockCount * blockSize;// free bytes available at the path
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSizeDecimal(double size) {
        // Same thresholds as formatFileSize but with no space before the unit; bytes are truncated
        // to int, so 1023.9 gives "1023B", and %.1f follows the default locale.
        if (size < 1024) {
            return String.format("%dB", (int)size);
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / 1024 / 1024);
        } else {
            return String.format("%.1fGB", size / 1024 / 1024 / 1024);
        }
    }

    /**
     * Checks whether the path exists and is a regular file.
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);

        return file.exists() && file.isFile();
    }

    public static boolean isDirectoryExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * 判断目录是否存在并且下可以含有内容
     */
    public static boolean isDirectoryNotEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // listFiles() returns null for an unreadable directory, which counts as empty.
        return (file.exists() && file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0);
    }

    public static String getFilesDirPath(Context context) {
        File externalDirectory = null;
        // The external files directory is used only when storage is mounted; getExternalFilesDir
        // can still return null, which falls back to internal storage, and "" is returned if both
        // are null.
        boolean externalExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (externalExist) {
            externalDirectory = context.getExternalFilesDir(null);
        }
        if (externalDirectory == null) {
            externalDirectory = context.getFilesDir();
        }
        return externalDirectory != null ? externalDirectory.getAbsolutePath() : "";
    }
}
