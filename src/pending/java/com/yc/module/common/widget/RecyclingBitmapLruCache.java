/*
 * Keeps bitmaps in an LRU cache keyed by BitmapCacheKey and recycles each bitmap as it leaves.
 * LruCache calls sizeOf and entryRemoved with raw objects; these cast them and forward to the
 * typed entrySize and notifyEntryRemoved. Each entry's size comes from its key, not from the
 * bitmap.
 */
package com.yc.module.common.widget;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RecyclingBitmapLruCache extends LruCache {
    private static transient IpChange $ipChange;
    final BitmapCache pool;

    /**
     * maxSize is counted in the same units as BitmapCacheKey.size, because entrySize returns that
     * value for each entry.
     */
    RecyclingBitmapLruCache(BitmapCache bitmapPool, int maxSize) {
        super(maxSize);
        this.pool = bitmapPool;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // A key that is not a BitmapCacheKey, or a value that is not a Bitmap, throws
        // ClassCastException here and in sizeOf.
        notifyEntryRemoved(evicted, (BitmapCacheKey) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((BitmapCacheKey) key, (Bitmap) value);
    }

    protected int entrySize(BitmapCacheKey key, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16721")) {
            return (Integer) ipChange.ipc$dispatch("16721", new Object[]{this, key, bitmap});
        }
        // The size is read from the key, so it stays fixed while the entry is cached, as LruCache
        // requires, and no bitmap is measured.
        return key.size;
    }

    protected void notifyEntryRemoved(boolean evicted, BitmapCacheKey key, Bitmap oldValue, Bitmap newValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16717")) {
            ipChange.ipc$dispatch("16717", new Object[]{this, Boolean.valueOf(evicted), key, oldValue, newValue});
            return;
        }
        super.entryRemoved(evicted, key, oldValue, newValue);
        // a bitmap leaving the cache is recycled right away
        if (oldValue != null && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }
}
