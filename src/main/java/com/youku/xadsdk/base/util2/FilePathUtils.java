/*
 * Resolves and caches app-specific storage directories for offline pre-roll ad JSON, offline
 * pre-roll ad video and custom ads, and reads a whole text file into one string. Each path getter
 * prefers the external files directory, falls back to the external cache directory, and stores the
 * result in a static field so later calls skip the lookup. If both directories are unavailable the
 * field stays null and the next call tries again. readFile2String is synchronized on the class, so
 * concurrent reads through it run one at a time.
 */
package com.youku.xadsdk.base.util2;

import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FilePathUtils {

    private static final String TAG = "FilePathUtils";

    /**
     * Lazily filled caches that stay null until a directory resolves; this class never clears
     * them, so a path resolved once is reused for the life of the process.
     */
    private static String offlinePreAdPath, offlinePreAdVideoPath;

    public static String getOfflinePreAdJsonPath() {
        if (TextUtils.isEmpty(offlinePreAdPath)) {
            File externalFileDir = AppEnvironment.getApplication().getExternalFilesDir(null);
            if (externalFileDir != null) {
                offlinePreAdPath = FileUtils.joinPath(externalFileDir.getAbsolutePath(), "ad/offlinePreAd");
            } else {
                // Fallback for when getExternalFilesDir returns null, for example when shared
                // storage is not mounted; files then live under the cache directory, which the
                // system may clear.
                File externalCacheDir = AppEnvironment.getApplication().getExternalCacheDir();
                if (externalCacheDir != null) {
                    offlinePreAdPath = FileUtils.joinPath(externalCacheDir.getAbsolutePath(), "ad/offlinePreAd");
                }
            }
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "getOfflinePreAdJsonPath: path = " + offlinePreAdPath);
            }
        }
        return offlinePreAdPath;
    }

    public static String getOfflinePreAdVideoPath() {
        // Same resolution and caching as the JSON path, but for the video subdirectory and without
        // the debug log.
        if (TextUtils.isEmpty(offlinePreAdVideoPath)) {
            File externalFileDir = AppEnvironment.getApplication().getExternalFilesDir(null);
            if (externalFileDir != null) {
                offlinePreAdVideoPath = FileUtils.joinPath(externalFileDir.getAbsolutePath(), "ad/offlinePreAdVideo");
            } else {
                File externalCacheDir = AppEnvironment.getApplication().getExternalCacheDir();
                if (externalCacheDir != null) {
                    offlinePreAdVideoPath = FileUtils.joinPath(externalCacheDir.getAbsolutePath(), "ad/offlinePreAdVideo");
                }
            }
        }
        return offlinePreAdVideoPath;
    }

    /**
     * Ignores null and swallows IOException from close, so cleanup on an error path cannot throw a
     * second exception.
     */
    private static void closeIO(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.d(TAG, "closeIO exception. closeable = " + closeable, e);
            }
        }
    }

    /**
     * 读取整个文件内容（各行拼接），文件不存在时可按需创建空文件
     *
     * @return 文件内容，读取失败时为已读取的部分
     */
    public synchronized static String readFile2String(String path, boolean createIfMissing) {
        File file = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader buffereadReader = null;
        StringBuffer buffer = new StringBuffer("");
        try {
            file = new File(path);
            // Only an existing regular file is read; a directory or a missing path yields an empty
            // string.
            if (file.isFile() && file.exists()) {
                inputStreamReader = new InputStreamReader(new FileInputStream(file));
                buffereadReader = new BufferedReader(inputStreamReader);
                String tmpLineStr = "";
                // readLine strips line terminators and lines are appended with no separator, so a
                // file containing "a\nb" comes back as "ab".
                while ((tmpLineStr = buffereadReader.readLine()) != null) {
                    buffer.append(tmpLineStr);
                }
                inputStreamReader.close();
            } else if (createIfMissing) {
                // Creates an empty file so that later access finds it; the result of createNewFile
                // is ignored and the returned string is empty.
                file.createNewFile();
            }
        } catch (Exception e) {
            // Any failure, including the NullPointerException from a null path or an error partway
            // through reading, is logged, and whatever was appended so far is returned.
            LogUtils.d(TAG, "readFile2String exception. path = " + path, e);
            closeIO(inputStreamReader);
            closeIO(buffereadReader);
        }
        return buffer.toString();
    }

    private static String customAdPath;

    public static String getCustomFilePath() {
        // Same prefer-files-then-cache resolution as the offline getters, but each storage call
        // has its own try, so an exception from getExternalFilesDir still lets the cache fallback
        // run.
        if (TextUtils.isEmpty(customAdPath)) {
            File externalFilesDir = null;
            try {
                externalFilesDir = AppEnvironment.getApplication().getExternalFilesDir(null);
            } catch (Exception e) {
                LogUtils.d(TAG, "getCustomFilePath: getExternalFilesDir = " + e);
            }
            if (externalFilesDir != null) {
                customAdPath = FileUtils.joinPath(externalFilesDir.getAbsolutePath(), "customad");
            } else {
                File externalCacheDir = null;
                try {
                    externalCacheDir = AppEnvironment.getApplication().getExternalCacheDir();
                } catch (Exception e) {
                    LogUtils.d(TAG, "getCustomFilePath: getExternalCacheDir = " + e);
                }
                if (externalCacheDir != null) {
                    customAdPath = FileUtils.joinPath(externalCacheDir.getAbsolutePath(), "customad");
                }
            }
            LogUtils.d(TAG, "getCustomFilePath: sCustomAdPath = " + customAdPath);
        }
        return customAdPath;
    }
}
