/*
 * Keeps bitmaps in an LRU cache whose budget is the sum of each key's size field, not an entry
 * count, and recycles a bitmap as soon as the cache lets go of it. LruCache calls sizeOf and
 * entryRemoved, which forward to sizeOfEntry and onEntryEvicted; either can be replaced at run
 * time through the $ipChange hook. The cache holds a reference to the BitmapPool that built it.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RecyclingBitmapLruCache extends LruCache<BitmapEntry, Bitmap> {
    private static transient IpChange $ipChange;
    final BitmapPool this$0;

    RecyclingBitmapLruCache(BitmapPool bitmapPool, int i) {
        // The limit i is in the same units as BitmapEntry.size, since LruCache compares the sum of
        // those sizes against it.
        super(i);
        this.this$0 = bitmapPool;
    }

    @Override // androidx.collection.LruCache
    protected void entryRemoved(boolean z, BitmapEntry bitmapEntry, Bitmap bitmap, Bitmap bitmap2) {
        onEntryEvicted(z, bitmapEntry, bitmap, bitmap2);
    }

    @Override // androidx.collection.LruCache
    protected int sizeOf(BitmapEntry bitmapEntry, Bitmap bitmap) {
        return sizeOfEntry(bitmapEntry, bitmap);
    }

    protected int sizeOfEntry(BitmapEntry bitmapEntry, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14654")) {
            return ((Integer) ipChange.ipc$dispatch("14654", new Object[]{this, bitmapEntry, bitmap})).intValue();
        }
        // The size comes from the key, not the bitmap, so with a limit of 100, two keys of size 40
        // fit, and a third pushes out the least recently used.
        return bitmapEntry.size;
    }

    protected void onEntryEvicted(boolean z, BitmapEntry bitmapEntry, Bitmap bitmap, Bitmap bitmap2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14650")) {
            ipChange.ipc$dispatch("14650", new Object[]{this, Boolean.valueOf(z), bitmapEntry, bitmap, bitmap2});
            return;
        }
        super.entryRemoved(z, bitmapEntry, bitmap, bitmap2);
        // Only the removed value is recycled; bitmap2, the new value on a replacing put, stays
        // usable. A caller still holding the old bitmap after a put on the same key will find it
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
