/*
 * Holds only a private 32-entry LRU cache that maps string keys to integers.
 */
package com.youku.arch.v3.util;

import android.util.LruCache;

public class ResUtil {
    private static final LruCache<String, Integer> sizeCache = new LruCache(32);
}
