/*
 * Static helpers for the detectors. They render a header map as one text line, close streams
 * without throwing, create or empty a directory, check whether a host string is a dotted IPv4
 * address, and turn an exception into readable text.
 */
package com.youku.player.detect.codec;

import android.text.TextUtils;
import android.util.Log;

import com.youku.player2.util.PlayerUtil;

import java.io.Closeable;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;

public class DetectUtils {

    /**
     * Produces "key:v1;v2; " per entry, for example {"A": ["x","y"]} gives "A:x;y; ". Blank keys
     * are skipped, and a key with a null list is written as "key:" with no trailing space.
     */
    public static String headersToString(Map<String, List<String>> headers) {
        StringBuilder builder = new StringBuilder();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (StringUtils.isNotBlank(entry.getKey())) {
                    builder.append(entry.getKey());
                    builder.append(":");
                    List<String> list = entry.getValue();
                    if (list != null) {
                        for (String value : list) {
                            builder.append(value);
                            builder.append(";");
                        }
                        builder.append(" ");
                    }
                }
            }
        }
        return builder.toString();
    }

    public static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static File ensureDirectory(String name) {
        File file = new File(name);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned File may still not exist.
            file.mkdirs();
        }
        return file;
    }

    public static void deleteFile(String name) {
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes only the direct children; File.delete fails on a non-empty subdirectory, so nested
     * content can remain.
     */
    public static void deleteDirectoryContents(String directory) {
        if (!directory.endsWith(File.separator)) {
            directory += File.separator;
        }

        File dir = new File(directory);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(file.getAbsolutePath());
                }
            }
        }
    }

    public static boolean isIP(String host) {
        if (!TextUtils.isEmpty(host) && host.length() >= 7 && host.length() <= 15) {
            String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            try {
                Pattern p = Pattern.compile(regex);
                return p.matcher(host).matches();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String stackTraceToString(Exception e) {
        StringBuffer sb = new StringBuffer();
        // Sections are stack trace, localized message and message, joined by
        // PlayerUtil.LINE_SEPARATOR.
        sb.append("stackTrace=" + Log.getStackTraceString(e));
        sb.append(PlayerUtil.LINE_SEPARATOR);
        sb.append("localMsg=" + e.getLocalizedMessage());
        sb.append(PlayerUtil.LINE_SEPARATOR);
        sb.append("msg=" + e.getMessage());
        return sb.toString();
    }
}
