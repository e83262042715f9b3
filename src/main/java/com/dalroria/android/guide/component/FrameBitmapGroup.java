/*
 * Owns one named frame sequence under the resource bitmap directory: its expected frame count, its
 * relative path and the list FrameAnimResLoader fills on a pool thread. Loading, validity and
 * release all go through that one list.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;

import com.yc.foundation.util.ListUtil;
import com.dalroria.android.download.resource.ResBitmapPaths;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameBitmapGroup {
    private CopyOnWriteArrayList<Bitmap> bitmaps;
    private int size;
    private String path;

    public CopyOnWriteArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public FrameBitmapGroup(int size, String path) {
        this.size = size;
        this.path = path;
        this.bitmaps = new CopyOnWriteArrayList<>();
    }

    public boolean isValid(){
        // Nulls count as entries, so a sequence with skipped frames can still reach size.
        return bitmaps.size() == size;
    }

    public void startLoad(int targetSize, boolean needReverse, boolean appendMode) {
        FrameAnimResLoader.loadAsync(ResBitmapPaths.getResBitmapDir() + path, bitmaps, needReverse, null, size, targetSize, appendMode);
    }

    public void load(int targetSize, boolean needReverse) {
        startLoad(targetSize, needReverse, false);
    }

    public void release() {
        if (bitmaps.size() == 0) {
            return;
        }
        // Cache entries under this path are dropped before the list is cleared; an empty list
        // returns early and leaves the cache as it is.
        BitmapCache.getInstance().removeByPathPrefix(ResBitmapPaths.getResBitmapDir() + path);
        bitmaps.clear();
    }

    public List copyBitmaps() {
        return ListUtil.reverse(bitmaps);
    }
}
