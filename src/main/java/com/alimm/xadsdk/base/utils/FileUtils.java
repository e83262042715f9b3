/*
 * Filesystem helpers for ad caches: pick a root directory, build paths, list, delete and expire
 * files, and copy, unzip, read and write them. Copies, unzips and string writes go through the
 * private writeStream, which creates missing parent directories and truncates the target before
 * copying in 8 KB chunks. I/O failures are logged and reported as false or null, so callers check
 * results instead of catching.
 */
package com.alimm.xadsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 广告文件读写工具.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Decides whether a file found expired is kept anyway.
     */
    public interface FileKeepRule {
        /**
         * Returning true keeps the file even though it is past the deadline.
         */
        boolean needKept(String fileName);
    }

    /**
     * Root directory for ad caches: 0 is the app's external files dir, 1 its internal files dir.
     */
    public static File getCacheRootDir(Context context, int type) {
        if (context == null) {
            return null;
        }
        try {
            // Any type other than 0 picks the internal dir. A null context or a thrown exception
            // gives null, and getExternalFilesDir itself can return null when external storage is
            // unavailable.
            return type == 0 ? context.getExternalFilesDir(null) : context.getFilesDir();
        } catch (Exception e) {
            LogUtils.e(TAG, "getCacheRootDir exception.", e);
            return null;
        }
    }

    public static String joinPath(String parent, String child) {
        return getFilePath(parent, child);
    }

    /**
     * Joins the parts with the file separator; null when the first part is empty.
     */
    public static String getFilePath(String... parts) {
        if (parts == null || parts.length == 0 || TextUtils.isEmpty(parts[0])) {
            return null;
        }
        StringBuilder sb = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // A separator is added only when the text so far doesn't already end with one: ("a",
            // "b/", "c") gives a/b/c, and ("a", "", "c") gives a/c because the empty part leaves a
            // trailing separator. A part that starts with a separator is not trimmed.
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separatorChar);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; their
        // results are ignored, so the returned value reports this file alone.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * The plain files directly under the directory; empty when there are none.
     */
    public static List<File> listFiles(String dirPath) {
        List<File> result = new ArrayList<>();
        File[] files = TextUtils.isEmpty(dirPath) ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct entries that are plain files are kept; subdirectories and their
                // contents are skipped.
                if (file.isFile()) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * Deletes the files of the directory last modified more than expireDays ago, unless the rule
     * keeps them.
     */
    public static void deleteExpiredFiles(String dirPath, int expireDays, FileKeepRule keepRule) {
        // For expireDays 7 the deadline is now minus 604,800,000 ms, and files modified before it
        // are deleted. A lastModified of 0, which File returns when it can't tell, counts as
        // expired.
        long deadline = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(expireDays);
        for (File file : listFiles(dirPath)) {
            if (file.lastModified() < deadline && (keepRule == null || !keepRule.needKept(file.getName()))) {
                deleteFile(file);
            }
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // A missing or unreadable source raises FileNotFoundException, which is an IOException, so
        // the method returns false.
        try (InputStream in = new FileInputStream(srcPath)) {
            return writeStream(in, new File(destPath));
        } catch (IOException e) {
            LogUtils.e(TAG, "copyFile exception.", e);
            return false;
        }
    }

    /**
     * Extracts the zip into the output directory; entries that would leave it are skipped.
     */
    public static boolean unzip(String zipPath, String outputPath) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            // Canonical paths resolve .. and links, so an entry named ../x under root /data/out
            // resolves to /data/x and is skipped. Comparing against root plus a separator stops a
            // sibling such as /data/out2 from passing the prefix check.
            String root = new File(outputPath).getCanonicalPath();
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(outputPath, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(root) && !targetPath.startsWith(root + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else if (!writeStream(zin, target)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "unzip exception.", e);
            return false;
        }
    }

    /**
     * The file's text (UTF-8), or null when it can't be read.
     */
    public static String readFile(String path) {
        if (!exists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e(TAG, "readFile exception.", e);
            return null;
        }
    }

    public static boolean writeStringToFile(String path, String content) {
        // Null content is refused, but empty content still creates or truncates the file to zero
        // bytes.
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        try (InputStream in = new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))) {
            return writeStream(in, new File(path));
        } catch (IOException e) {
            LogUtils.e(TAG, "writeStringToFile exception.", e);
            return false;
        }
    }

    private static boolean writeStream(InputStream in, File target) {
        File parent = target.getParentFile();
        // The result of mkdirs isn't checked here; a failure surfaces when opening the output
        // fails, which returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "writeStream exception.", e);
            return false;
        }
    }
}
