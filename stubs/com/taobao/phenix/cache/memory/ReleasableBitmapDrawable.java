// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A cached image that the cache may free; mb() keeps it from being freed. */
public class ReleasableBitmapDrawable extends BitmapDrawable {
    private boolean kept;

    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void mb() {
        kept = true;
    }

    public boolean isKept() {
        return kept;
    }
}
