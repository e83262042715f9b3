/*
 * Recycles StringBuilder instances through a thread-safe androidx pool holding up to 200 idle
 * builders; callers pair acquireStringBuilder with releaseStringBuilder.
 */
package com.youku.arch.util;

import android.util.SparseArray;

import androidx.core.util.Pools;

import java.util.HashMap;

public class SynchronizedPoolHelper2 {
    private static final Pools.SynchronizedPool<HashMap<String, String>> hashMapPool = new Pools.SynchronizedPool<>(200);
    private static final Pools.SynchronizedPool<HashMap<String, Object>> objectMapPool = new Pools.SynchronizedPool<>(200);
    private static final Pools.SynchronizedPool<SparseArray<String>> sparseArrayPool = new Pools.SynchronizedPool<>(200);
    private static final Pools.SynchronizedPool<StringBuilder> stringBuilderPool = new Pools.SynchronizedPool<>(200);
    public static String TAG = "OneArch.SynchronizedPoolHelper";

    /**
     * Falls back to a new builder when the pool is empty, so this never returns null.
     */
    public static StringBuilder acquireStringBuilder() {
        StringBuilder sb = stringBuilderPool.acquire();
        if (sb == null) {
            return new StringBuilder();
        }
        return sb;
    }

    /**
     * Clears the contents so the next acquirer starts empty; do not use the builder after release,
     * and releasing one already pooled throws IllegalStateException.
     */
    public static void releaseStringBuilder(StringBuilder stringBuilder) {
        stringBuilder.setLength(0);
        stringBuilderPool.release(stringBuilder);
    }
}
