/*
 * Extracts a native library archive into filesDir/lib_uncompress at most once per md5, remembering
 * the extracted md5 in memory for the process and in SharedPreferences across launches, and points
 * CellItem at that directory. The Flutter path then runs FlutterInit on the main thread, sets
 * soReady and notifies the listener; the async wrappers run the same work on new named threads.
 * With both feature checks returning false, the AliPlayer path returns at once and the Flutter
 * path only marks ready and notifies.
 */
package com.dalroria.android.playback.soloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalroria.android.flutter.FlutterInit;
import com.dalroria.android.solid.SoReadyListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class SoUncompressor {
    /**
     * Maps so type to the md5 already extracted in this process, and is checked before the class
     * lock is taken.
     */
    private static ConcurrentHashMap<String, String> uncompressedMd5s = new ConcurrentHashMap<>(4);
    /**
     * Volatile because it is written on the main thread or a worker thread and read from any
     * thread.
     */
    private static volatile boolean soReady = false;
    // Guarded by the class lock; set by timedDecompress.
    private static boolean lastDecompressFailed = false;

    public static boolean isSoReady() {
        return soReady;
    }

    public static void uncompressAllPlayerSo(final Context context) {
        startThread(new Runnable() {
            @Override
            public void run() {
                uncompressAliPlayerSo(context);

                Log.w("NativeSoLoadManager", "asyUncompressAllPlayerSo success");
            }
        }, "asyUncompressAllPlayerSo");
    }

    public static void uncompressFlutterSo(final Application application, final SoReadyListener soReadyListener) {
        startThread(new Runnable() {
            @Override
            public void run() {
                loadFlutterSo(application, soReadyListener);
                Log.w("NativeSoLoadManager", "asyUncompressFlutterSo success");
            }
        }, "asyUncompressFlutterSo");
    }

    public static void loadFlutterSo(final Application application, final SoReadyListener soReadyListener) {
        // When disabled, the listener runs on the calling thread, which is a worker thread when
        // reached through uncompressFlutterSo.
        if (!SoArchiveUtils.isFlutterEnabled()) {
            soReady = true;
            if (soReadyListener != null) soReadyListener.onSoReady();
            return;
        }

        if (soReady) {
            if (soReadyListener != null) soReadyListener.onSoReady();
            return;
        }

        // A null application returns without calling the listener.
        if (application == null) return;

        uncompressSo(application, "flutter", "1c0eccce7bd0f730f2c42a749976c096");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the main thread, where soReady is set after init, so when several
                // calls post runnables FlutterInit.init runs only for the first.
                if (soReady) {
                    if (soReadyListener != null) soReadyListener.onSoReady();
                    return;
                }

                FlutterInit.init(application);

                soReady = true;
                if (soReadyListener != null) soReadyListener.onSoReady();
            }
        });
    }

    public static void uncompressAliPlayerSo(Context context) {
        if (!SoArchiveUtils.isAliPlayerEnabled()) return;

        uncompressSo(context, "aliplayer", "59cc1e9b5ca5a0b08e5a21ddef9e1557");
    }

    private static void uncompressSo(@NonNull Context context, @NonNull String soType, @NonNull String md5) {
        // already uncompressed in this process
        if (md5.equals(uncompressedMd5s.get(soType))) {
            CellItem.setLibDir(new File(context.getFilesDir(), "lib_uncompress").getAbsolutePath());
            return;
        }

        synchronized (SoUncompressor.class) {
            // Checked again under the lock because another thread may have finished the same
            // extraction while this one waited.
            if (md5.equals(uncompressedMd5s.get(soType))) {
                CellItem.setLibDir(new File(context.getFilesDir(), "lib_uncompress").getAbsolutePath());
                return;
            }

            SharedPreferences preferences = context.getSharedPreferences("lib_uncompress_info", Context.MODE_PRIVATE);

            File libDir = new File(context.getFilesDir(), "lib_uncompress");
            if (!libDir.exists()) {
                libDir.mkdir();
            }

            CellItem.setLibDir(libDir.getAbsolutePath());

            // decompress only when the stored md5 differs
            if (!md5.equals(preferences.getString(soType, null))) {
                timedDecompress(context, libDir, soType);
                // A failed extraction updates neither the preference nor the map, so the next call
                // tries again.
                if (lastDecompressFailed) return;
                preferences.edit().putString(soType, md5).apply();
            }

            uncompressedMd5s.put(soType, md5);
        }
    }


    /**
     * 执行解压
     *
     * @param context 应用上下文
     * @param libDir  解压目标路径
     */
    private static void timedDecompress(Context context, File libDir, String soType) {
        // Reset before each attempt and read by uncompressSo right after, both under the class
        // lock.
        lastDecompressFailed = false;
        try {
            long startNano = System.nanoTime();

            SoArchiveUtils.decompress7z(context, libDir, soType);

            long costNano = System.nanoTime() - startNano;
            Log.e("NativeSoLoadManager", soType + " costNanoTime: " + costNano);
            SoArchiveUtils.recordCost(soType, costNano);
        } catch (Exception e) {
            Log.e("NativeSoLoadManager", Log.getStackTraceString(e));
            lastDecompressFailed = true;
        }
    }

    private static void startThread(Runnable runnable, String name) {
        new Thread(runnable, name).start();
    }
}
