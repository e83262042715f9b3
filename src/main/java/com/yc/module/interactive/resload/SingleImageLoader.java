/*
 * Loads one image on a background LoadThread, scaled to the requested width, and serves it for
 * every index. The thread decodes bounds first, then a sampled bitmap. It publishes the result
 * under lock, the same lock stop() takes, so a bitmap finished after stop() is recycled instead of
 * published.
 */
package com.yc.module.interactive.resload;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.fenvevo.android.util.MediaUtils;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.yc.foundation.util.AppInfo2;

public class SingleImageLoader implements ResLoader {
    private LoadThread loadThread;
    /**
     * When loading ends, loaded is set and lock is notified, whether or not a bitmap was produced.
     */
    private volatile Object lock = new Object();
    private volatile boolean loaded = false;
    private String path;
    private volatile Bitmap mBitmap;
    /**
     * Read and written only inside lock, which orders stop() against the thread's publish step.
     */
    private boolean stopped = false;
    private int mWidth;
    private int mHeight;

    public SingleImageLoader(String path, int width, int height) {
        this.path = path;
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public Bitmap getBitmapByIndex(int index) {
        // The index is ignored. The result is null before loading finishes, after a failed load,
        // or once stop() has recycled the bitmap.
        if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
            return this.mBitmap;
        }
        return null;
    }


    @Override
    public void start() {
        // Only the first call starts a thread; later calls, even after stop(), do nothing.
        if (loadThread == null) {
            loadThread = new LoadThread();
            loadThread.start();
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            stopped = true;
            if (this.mBitmap != null && !mBitmap.isRecycled()) {
                this.mBitmap.recycle();
            }
        }
    }

    @Override
    public int getImgCount() {
        return 1;
    }

    @Override
    public void seekTo(int index) {
        // a single image has nothing to seek
    }

    public class LoadThread extends Thread {
        @Override
        public void run() {
            long s = System.nanoTime();
            PexodeOptions options = new PexodeOptions();
            options.allowDegrade2System = true;
            options.justDecodeBounds = true;
            options.forceStaticIfAnimation = true;
            options.outMimeType = com.taobao.pexode.mimetype.a_2.e;

            try {
                MediaUtils.decodeImage(AppInfo2.getApplication(), path, options);
            } catch (Exception e) {
                synchronized (lock) {
                    loaded = true;
                    lock.notify();
                }
                return;
            }

            // mWidth must be non-zero, since it is an integer divisor here and also sets the final
            // scale; e.g. a 1080-wide source for width 360 samples by 3, then scales by 360 over
            // the sampled width.
            int[] newImgSize = new int[]{mWidth, mHeight};
            int widthScale = options.outWidth / newImgSize[0];
            int scale = widthScale == 0 ? 1 : widthScale;

            options.justDecodeBounds = false;
            options.sampleSize = scale;
            PexodeResult pexodeResult;
            // second decode
            try {
                pexodeResult = MediaUtils.decodeImage(AppInfo2.getApplication(), path, options);
            } catch (Exception e) {
                synchronized (lock) {
                    loaded = true;
                    lock.notify();
                }
                return;
            }

            Bitmap bitmap = null;
            if (pexodeResult != null && pexodeResult.bitmap != null) {
                Matrix m = new Matrix();
                float sx = 1.0f * mWidth / pexodeResult.bitmap.getWidth();
                float sy = sx;
                m.setScale(sx, sy);
                // Unlike the sequence loader, this scales without filtering. The source is
                // recycled unless createBitmap returned it.
                bitmap = Bitmap.createBitmap(pexodeResult.bitmap, 0, 0, pexodeResult.bitmap.getWidth(), pexodeResult.bitmap.getHeight(), m, false);
                if (bitmap != pexodeResult.bitmap) {
                    pexodeResult.bitmap.recycle();
                }
            }

            synchronized (lock) {
                // If stop() ran first, the new bitmap is recycled rather than published, because
                // stop() can no longer reach it.
                if (stopped) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } else {
                    mBitmap = bitmap;
                }
                loaded = true;
                lock.notify();
            }
        }
    }
}
