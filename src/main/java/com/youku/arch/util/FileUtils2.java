/*
 * Wraps java.io file operations in static helpers that report failure as false or null rather than
 * throwing; the one exception is writeString, which throws on a null path. createFile is the
 * shared step that builds missing parent directories before writeString opens a writer. Every
 * stream opened here is closed in a finally block, mostly through closeQuietly. createFile,
 * deletePath, deleteRecursive and writeString are synchronized on the class, so they do not
 * interleave with each other, but writeBytes and readRawResource are not synchronized.
 */
package com.youku.arch.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件IO类
 */
public class FileUtils2 {

    /**
     * Resolved once, when the class loads, from the platform's primary external storage directory.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static String separator = File.separator;
    private static char separatorChar = File.separatorChar;

    /**
     * Replaces any existing content because the stream is not opened in append mode. Returns false
     * for a null path or array, or for any IOException during open or write, and does not create
     * missing parent directories.
     */
    public static boolean writeBytes(final String path, final byte[] bytes) {
        if (path == null || bytes == null) {
            return false;
        }
        FileOutputStream os = null;
        final File file = new File(path);
        try {
            os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(os);
        }
        return true;
    }

    /**
     * Any exception from close, checked or unchecked, is swallowed, so this can be called from
     * finally blocks without throwing.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Create a file if not exists.
     *
     * @param path the absolute path to create a file.
     * @return the file(Can be null).
     */
    public synchronized static File createFile(final String path) {
        // A null or empty path gives null. An existing regular file is returned as is; a path
        // naming a directory makes createNewFile return false, so the method yields null.
        if (Preconditions.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.isFile()) {
            return file;
        }
        File parentFile = file.getParentFile();
        // The parent must exist or be created here; a path with no parent component, such as a
        // bare file name, returns null.
        if (parentFile != null && (parentFile.isDirectory() || parentFile.mkdirs())) {
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (Exception createFailed) {
                createFailed.printStackTrace();
            }
        }
        return null;
    }

    public synchronized static boolean deletePath(final String path) {
        // An empty or null path counts as failure rather than a no-op.
        return !Preconditions.isEmpty(path) && deleteRecursive(new File(path));
    }

    public synchronized static boolean deleteRecursive(final File file) {
        if (file == null) {
            // Null means there is nothing to delete and counts as success.
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File f : files) {
                    // Children go first because a directory can only be removed once it is empty;
                    // the walk stops at the first child that cannot be removed and leaves the rest
                    // in place.
                    if (!deleteRecursive(f)) {
                        return false;
                    }
                }
            }
        }
        // A path that no longer exists counts as deleted.
        return !file.exists() || file.delete();
    }

    /**
     * Write a string to a file.
     *
     * @param source   a string to be written to a file.
     * @param filePath a full file path.
     * @param append   whether append to file or not.
     */
    public synchronized static boolean writeString(String source, String filePath, boolean append) {
        if (filePath == null) {
            throw new NullPointerException("path should not be null.");
        }
        BufferedWriter writer = null;
        try {
            // createFile also makes missing parent directories; with append false, the FileWriter
            // truncates whatever the existing file held.
            File file = createFile(filePath);
            if (file == null) {
                Log.d("FileUtils", String.format("file == null path=%s", filePath));
                return false;
            }
            writer = new BufferedWriter(new FileWriter(file, append));
            // A null source writes nothing, so with append false the call still empties the file.
            writer.write(source == null ? "" : source);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取Raw资源
     *
     * @param rawResourceId R.raw.xxx
     * @return 资源内容（各行直接拼接），读取失败时为空字符串
     */
    public static String readRawResource(@NonNull final Context context, int rawResourceId) {
        String result = "";
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawResourceId));
            bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                // Line terminators are dropped, so the lines "a" and "b" yield "ab".
                result += nextLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any partial content read before the failure is discarded.
            result = "";
        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(bufferedReader);
        }
        return result;
    }
}
