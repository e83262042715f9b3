package com.yc.module.common.widget;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IDevice;

/**
 * Process-wide LRU cache of decoded frame bitmaps, keyed by file path and sample size. Entries are
 * weighed by their byte size; a bitmap leaving the cache is recycled.
 */
public class BitmapCache {

    private final LruCache<BitmapCacheKey, Bitmap> cache;

    public static BitmapCache getInstance() {
        return InstanceHolder.instance;
    }

    private BitmapCache() {
        // 200 MiB, or 50 MiB on low-end devices.
        int maxCache = 200 * 1024 * 1024;
        if (ServiceManager.getService(IDevice.class).isLow()) {
            maxCache = 50 * 1024 * 1024;
        }
        cache = new LruCache<BitmapCacheKey, Bitmap>(maxCache) {
            @Override
            protected int sizeOf(BitmapCacheKey key, Bitmap bitmap) {
                return key.size;
            }

            @Override
            protected void entryRemoved(boolean evicted, BitmapCacheKey key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };
    }

    public void put(Bitmap bitmap, String path, int inSampleSize) {
        if (bitmap != null) {
            BitmapCacheKey key = new BitmapCacheKey(path, inSampleSize);
            key.size = bitmap.getByteCount();
            cache.put(key, bitmap);
        }
    }

    /**
     * A recycled entry reads as a miss.
     */
    public Bitmap get(BitmapCacheKey key) {
        Bitmap bitmap = cache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    /**
     * Drops (and so recycles) every entry whose file path starts with the prefix.
     */
    public void evictByPathPrefix(String pathPrefix) {
        // Iterates a snapshot so removing entries does not disturb the loop.
        for (BitmapCacheKey key : cache.snapshot().keySet()) {
            String path = key.path;
            if (path != null && path.startsWith(pathPrefix)) {
                cache.remove(key);
            }
        }
    }

    private static final class InstanceHolder {
        private static final BitmapCache instance = new BitmapCache();
    }
}
