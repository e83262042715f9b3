/*
 * Keeps static, thread-safe object pools that hold up to 200 entries each. The shown methods cover
 * StringBuilders: they hand one out, either from the pool or newly made, and clear it before it
 * goes back.
 */
package com.youku.arch.v3.util;

import android.util.SparseArray;

import androidx.core.util.Pools;

import java.util.HashMap;

public class SynchronizedPoolHelper2 {
    public static String TAG = "OneArch.SynchronizedPoolHelper";
    private static final Pools.SynchronizedPool<HashMap<String, String>> stringPool = new Pools.SynchronizedPool(200);
    private static final Pools.SynchronizedPool<HashMap<String, Object>> hashMapPool = new Pools.SynchronizedPool(200);
    private static final Pools.SynchronizedPool<SparseArray<String>> sparseArrayPool = new Pools.SynchronizedPool(200);
    private static final Pools.SynchronizedPool<StringBuilder> builderPool = new Pools.SynchronizedPool(200);

    /**
     * 获取一个builder
     *
     * @return builder
     */
    public static StringBuilder obtainBuilder() {
        StringBuilder stringBuilder = builderPool.acquire();
        // acquire returns null when the pool is empty, so a new builder is created and the call
        // never waits.
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        return stringBuilder;
    }

    /**
     * 回收一个builder
     *
     * @param stringBuilder 待回收的builder
     */
    public static void recycleBuilder(StringBuilder stringBuilder) {
        // Clearing first means the next caller of obtainBuilder gets an empty builder. release
        // throws if this instance is already in the pool. When the pool already holds 200
        // builders, this one is not kept.
        stringBuilder.setLength(0);
        builderPool.release(stringBuilder);
    }
}
