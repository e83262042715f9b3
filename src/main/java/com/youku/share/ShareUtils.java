/*
 * Bitmap helpers for sharing: PNG encoding to a byte array, fixed-size scaling, a 100x100
 * thumbnail, and a millisecond timestamp string. Encoding and scaling can recycle the source
 * bitmap, so callers must not touch the source afterwards when recycling is on.
 */
package com.youku.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
    static byte[] compressToPngBytes(Bitmap bitmap, boolean autoRecycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Recycling here does not change the result, because the encoded bytes are already in the
        // stream.
        if (autoRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    static Bitmap makeThumbnail(Bitmap bitmap) {
        // Scales to exactly 100x100 without keeping the aspect ratio, and recycles the source
        // bitmap.
        return scaleBitmap(bitmap, 100, 100);
    }

    static Bitmap scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        // Defaults to recycling the source bitmap.
        return scaleBitmap(bitmap, toWidth, toHeight, true);
    }

    static Bitmap scaleBitmap(Bitmap bitmap, int toWidth, int toHeight, boolean autoRecycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scale = Bitmap.createScaledBitmap(bitmap, toWidth, toHeight, true);
        // createScaledBitmap may hand back the source itself when the size already matches
        if (autoRecycle && scale != bitmap) {
            bitmap.recycle();
        }
        return scale;
    }
}
