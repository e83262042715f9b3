// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;
import com.taobao.phenix.bitmap.BitmapProcessor;

/** Blurs the image with a box blur over a scaled-down copy. */
public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context) {
        this(context, 25, 1);
    }

    public BlurBitmapProcessor(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        return a_2.b(source, radius, sampling);
    }
}
