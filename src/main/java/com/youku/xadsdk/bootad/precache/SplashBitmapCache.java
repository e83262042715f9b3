/*
 * Holds one preloaded splash ad bitmap in a shared instance. Setting a bitmap replaces the
 * reference without recycling the previous one, and recycleBitmap frees the current bitmap and
 * clears it.
 */
package com.youku.xadsdk.bootad.precache;

import android.graphics.Bitmap;

import com.alimm.xadsdk.base.utils.LogUtils;

/**
 * 缓存预加载的开屏广告图片
 */

public class SplashBitmapCache {

    private static SplashBitmapCache instance = new SplashBitmapCache();
    private volatile Bitmap bitmap;

    public static SplashBitmapCache getInstance() {
        return instance;
    }

    /**
     * 预加载的开屏广告素材
     *
     * @param bitmap
     */
    public synchronized void setPreloadedBitmap(Bitmap bitmap) {
        LogUtils.d("BitmapPreCache", "0830_splash: ======= getSplashAdBitmap ====== 加载图片 setPreloadedBitmap = " + bitmap);
        this.bitmap = bitmap;
    }

    /**
     * Synchronized with the setter so the bitmap cannot be swapped while it is being recycled. A
     * bitmap that is already recycled is left referenced as it is.
     */
    public synchronized void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
