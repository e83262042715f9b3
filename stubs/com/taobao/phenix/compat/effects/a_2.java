// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;
import com.taobao.phenix.bitmap.BitmapProcessor;

/** The blur under this version's names. */
public class a_2 implements BitmapProcessor {
    private final int radius;

    public a_2(Context context) {
        this(context, 25);
    }

    public a_2(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        return b(source, radius, 1);
    }

    public static Bitmap b(Bitmap source, int radius, boolean canReuse) {
        return b(source, radius, 1);
    }

    /** Box blur of the image scaled down by sampling; a new bitmap of the source's size. */
    static Bitmap b(Bitmap source, int radius, int sampling) {
        if (source == null) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(1, Math.min(radius, Math.max(w, h)));
        int[] tmp = new int[w * h];
        boxPass(px, tmp, w, h, r, true);
        boxPass(tmp, px, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return sampling == 1 ? out : Bitmap.createScaledBitmap(out, source.getWidth(), source.getHeight(), true);
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int v = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
