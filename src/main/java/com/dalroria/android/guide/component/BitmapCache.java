/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by path and sample size, weighing each
 * entry by the size value stored on its key. put computes that size and inserts the bitmap, get
 * returns only bitmaps that are still usable, and removeByPathPrefix and recycle drop entries.
 * Every bitmap that leaves the cache, whether by eviction, removal or replacement under the same
 * key, is recycled, so callers must not keep drawing a bitmap after it could have left.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.dalroria.android.utils.DeviceLevel;

import java.util.Map;

public class BitmapCache {

    /**
     * Created once, in init, from the private constructor.
     */
    private LruCache<com.dalroria.android.guide.component.BitmapKey, Bitmap> cache;

    public static BitmapCache getInstance(){
        return com.dalroria.android.guide.component.BitmapCache.InstanceHolder.instance;
    }

    private BitmapCache(){
        init();
    }

    private void init(){
        // The limit is in the same units as key.size: 209715200, or 52428800 on low-end devices.
        int maxCache = 200 * 1024 * 1024;

        if(DeviceLevel.isLowDevice()){
            maxCache = 50 * 1024 * 1024;
        }

        cache = new LruCache<com.dalroria.android.guide.component.BitmapKey, Bitmap>(maxCache) {
            @Override
            protected int sizeOf(com.dalroria.android.guide.component.BitmapKey key, Bitmap bitmap) {
                // Weight comes from the key, so a key whose size was never set weighs 0 and does
                // not count toward the limit.
                return sizeOfBitmap(key, bitmap);
            }

            protected int sizeOfBitmap(com.dalroria.android.guide.component.BitmapKey key, Bitmap bitmap) {
                return key.size;
            }

            @Override
            protected void entryRemoved(boolean evicted, com.dalroria.android.guide.component.BitmapKey key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // The isRecycled check keeps a bitmap already recycled elsewhere from being
                // recycled a second time.
                if(oldValue != null && !oldValue.isRecycled()){
                    oldValue.recycle();
                }
            }
        };
    }

    public void recycle(){
        cache.evictAll();
    }

    public void removeByPathPrefix(String pathPrefix) {
        // Iterates a snapshot copy, so removing entries does not change the map being walked.
        for (Map.Entry<com.dalroria.android.guide.component.BitmapKey, Bitmap> entry : cache.snapshot().entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getKey().path.startsWith(pathPrefix)) {
                cache.remove(entry.getKey());
            }
        }
    }

    public void put(Bitmap bitmap, String path, int inSampleSize) {
        if(bitmap != null){
            com.dalroria.android.guide.component.BitmapKey key = new com.dalroria.android.guide.component.BitmapKey(path, inSampleSize);
            // The value computed for this bitmap becomes the entry's weight against the cache
            // limit.
            key.size = com.taobao.phenix.common.a_2.a(bitmap);
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(com.dalroria.android.guide.component.BitmapKey key){
        Bitmap bitmap = cache.get(key);
        // A bitmap recycled outside the cache is reported as a miss, the same as an absent key.
        if(bitmap == null || bitmap.isRecycled()){
            return null;
        }
        return bitmap;
    }


    /**
     * The holder class defers building the cache until the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static final class InstanceHolder{
        private static final com.dalroria.android.guide.component.BitmapCache instance = new com.dalroria.android.guide.component.BitmapCache();
    }
}
