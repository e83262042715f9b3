/*
 * Helpers for preparing share images: scaling a bitmap, encoding it into a byte array that is
 * shrunk toward a size cap, and making a transaction id from the clock. When asked to recycle, the
 * scale and compress helpers recycle the input, so callers should keep only what is returned.
 */
package com.youku.share;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The source is recycled unless it is itself returned, so callers must use only the returned bitmap afterwards.
     */
    static Bitmap scaleAndRecycle(Bitmap bitmap, int dstWidth, int dstHeight) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "362") ? (Bitmap) ipChange.ipc$dispatch("362", new Object[]{bitmap, new Integer(dstWidth), new Integer(dstHeight)}) : scaleBitmap(bitmap, dstWidth, dstHeight, true);
    }

    static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, boolean recycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "364")) {
            return (Bitmap) ipChange.ipc$dispatch("364", new Object[]{bitmap, new Integer(dstWidth), new Integer(dstHeight), new Boolean(recycle)});
        } else if (bitmap == null) {
            return null;
        } else {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            // The identity check skips recycling when createScaledBitmap hands back the same
            // object, which would otherwise recycle the bitmap being returned.
            if (recycle && scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
    }

    static String createTransactionId() {
        IpChange ipChange = $ipChange;
        // The id is the current time in milliseconds, so two calls in the same millisecond get the
        // same id.
        return AndroidInstantRuntime.support(ipChange, "365") ? (String) ipChange.ipc$dispatch("365", new Object[0]) : String.valueOf(System.currentTimeMillis());
    }

    static byte[] compressBitmap(Bitmap bitmap, boolean recycle, long maxBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "347")) {
            return (byte[]) ipChange.ipc$dispatch("347", new Object[]{bitmap, new Boolean(recycle), new Long(maxBytes)});
        } else if (bitmap == null) {
            return null;
        } else {
            int quality = 100;
            // PNG ignores the quality value, so this first pass is a lossless encoding; only when
            // it exceeds maxBytes does the loop switch to JPEG.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);

            byte[] out = baos.toByteArray();

            // Quality steps 95, 90, … down to 0, so there are at most 20 JPEG passes; if even
            // quality 0 is larger than maxBytes, that last result is returned anyway.
            while (out.length > maxBytes && quality >= 5) {
                quality -= 5;
                quality = quality >= 0 ? quality : 0;

                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                out = baos.toByteArray();
            }

            // Recycling waits until all encoding passes are done, because each pass re-reads the
            // bitmap; the returned bytes do not depend on it afterwards.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return out;
        }
    }
}
