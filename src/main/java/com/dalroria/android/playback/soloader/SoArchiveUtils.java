/*
 * Finds a 7z archive packaged as a native library file and extracts it into a target directory
 * through UCCyclone, and keeps a thread-safe map of extraction times in nanoseconds per so type.
 * The three feature checks return fixed false values, which SoUncompressor reads to skip or
 * shortcut its work.
 */
package com.dalroria.android.playback.soloader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.webview.export.cyclone.UCCyclone;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class SoArchiveUtils {
    private static volatile ConcurrentHashMap<String, Long> costNanos;

    public static ConcurrentHashMap<String, Long> getCostMap() {
        // Double-checked lazy creation: the volatile field makes the built map visible to threads
        // that skip the lock.
        if (costNanos != null) return costNanos;

        synchronized (SoArchiveUtils.class) {
            if (costNanos == null) {
                costNanos = new ConcurrentHashMap<>(4);
            }
        }

        return costNanos;
    }

    public static void recordCost(String soType, Long cost) {
        getCostMap().put(soType, cost);
    }

    /**
     * 解压缩——7z 文件
     *
     * @param context 上下文
     * @param target  解压目标目录
     */
    public static void decompress7z(Context context, File target, String soType) {
        // For soType "flutter" this looks up the library named "flutter_7z_file"; the extraction
        // passes needClear as false.
        final String source = findLibraryPath(context, soType + "_7z_file");
        extractArchive(context, source, "7z", target.getAbsolutePath(), false);
    }


    private static String findLibraryPath(Context context, String name) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }

        // findLibrary returns the absolute path of the packaged native library with that name, or
        // null when there is none.
        return ((PathClassLoader) context.getClassLoader()).findLibrary(name);
    }

    private static boolean extractArchive(@NonNull Context source, @NonNull String name, @NonNull String type, @NonNull String path, boolean needClear) {
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        return UCCyclone.decompressIfNeeded(source, type, new File(name), destDir, null, needClear);
    }

    public static boolean isUcCycloneEnabled() {
        return false;
    }

    public static boolean isFlutterEnabled() {
        return false;
    }

    public static boolean isAliPlayerEnabled() {
        return false;
    }
}
