/*
 * Lazily created singleton that downloads images by URL and shows them in an ImageView, optionally
 * rounded and/or grayed. load first checks a 20-entry LruCache keyed by the URL's hash. On a miss
 * it starts a NetRequest, decodes the body, caches the colour version and then applies gray. All
 * view updates go through updateImage, which posts to the main-thread Handler. destroy() clears
 * pending posts and the cache and drops the singleton, so the next getInstance() builds a fresh
 * loader.
 */
package com.youku.usercenter.passport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.net.NetRequest;

import java.util.List;
import java.util.Map;

public final class ImageLoader {
    private Handler mUiHandler;
    private LruCache<String, Drawable> mCache;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed loader
     * to other threads.
     */
    private static volatile ImageLoader sInstance;

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    private ImageLoader() {
        // The default LruCache sizeOf counts entries, so the limit is 20 drawables regardless of
        // their byte size.
        this.mCache = new LruCache<>(20);
        this.mUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shorter overloads default to rounded=true and gray=false, except where stated.
     */
    public void load(ImageView imageView, String url) {
        load(imageView, url, true, false, null);
    }

    public void load(ImageView imageView, String url, boolean gray) {
        load(imageView, url, true, gray, null);
    }

    public void load(ImageView imageView, String url, boolean rounded, final ImageLoadCallBack callBack) {
        load(imageView, url, rounded, false, callBack);
    }

    public void load(final ImageView imageView, String url, final boolean rounded, final boolean gray, final ImageLoadCallBack callBack) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Both fields are nulled by release(), so a reference kept after destroy() makes load a
        // silent no-op.
        if (mCache == null || mUiHandler == null) {
            return;
        }
        final Context context = PassportManager.getInstance().getContext();
        // The key is the decimal string of url.hashCode(), not the URL itself.
        final String key = String.valueOf(url.hashCode());
        Drawable cached = mCache.get(key);
        // A cache hit counts only if the requested rounded flag matches the cached drawable's
        // type. For example, if a rounded copy is cached and rounded=false is requested, the image
        // is downloaded again and the cache entry is overwritten.
        if (cached != null && rounded == cached instanceof RoundedBitmapDrawable) {
            // Gray is never cached; it is derived from the colour drawable on each call, falling
            // back to colour if creation returns null.
            if (gray) {
                Drawable grayDrawable = MiscUtil.createGrayDrawable(context.getResources(), cached, rounded);
                if (grayDrawable != null) {
                    cached = grayDrawable;
                }
            }
            updateImage(imageView, cached);
            if (callBack != null) {
                callBack.onSuccessLoaded();
            }
            return;
        }
        NetRequest netRequest = new NetRequest(context);
        netRequest.startRequest(url, new NetRequest.IRequestCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] body) {
                Context ctx = PassportManager.getInstance().getContext();
                Drawable customDrawable;
                if (rounded) {
                    customDrawable = MiscUtil.createRoundedDrawable(ctx.getResources(), body);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; dithering
                    // softens the banding this causes.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
                    customDrawable = new BitmapDrawable(ctx.getResources(), bitmap);
                }
                // Read into a local so a concurrent release() that nulls mCache cannot cause a
                // null dereference between the check and put.
                LruCache<String, Drawable> cache = mCache;
                if (cache != null) {
                    cache.put(key, customDrawable);
                }
                if (gray) {
                    Drawable grayDrawable = MiscUtil.createGrayDrawable(context.getResources(), customDrawable, rounded);
                    if (grayDrawable != null) {
                        customDrawable = grayDrawable;
                    }
                }
                updateImage(imageView, customDrawable);
                if (callBack != null) {
                    callBack.onSuccessLoaded();
                }
            }

            @Override
            public void onFailure(int code) {
                if (callBack != null) {
                    callBack.onFailLoaded();
                }
            }
        });
    }

    /**
     * Posted to the main thread. If the view shows a LayerDrawable, layer 0 is replaced by the
     * loaded image (a rounded copy when it is rounded) and the other layers are kept.
     */
    private void updateImage(final ImageView imageView, final Drawable loadedDrawable) {
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null && drawable instanceof LayerDrawable) {
                        LayerDrawable layerDrawable = (LayerDrawable) drawable;
                        int count = layerDrawable.getNumberOfLayers();
                        // When the LayerDrawable has no layers, a one-slot array still gives index
                        // 0 for the loaded image. Otherwise layers 1 to count-1 are copied over
                        // unchanged.
                        Drawable[] drawables = new Drawable[count == 0 ? 1 : count];
                        drawables[0] = loadedDrawable instanceof RoundedBitmapDrawable
                                ? MiscUtil.createRoundedDrawable(PassportManager.getInstance().getContext().getResources(),
                                ((RoundedBitmapDrawable) loadedDrawable).getBitmap())
                                : loadedDrawable;
                        for (int i = 1; i < drawables.length; i++) {
                            drawables[i] = layerDrawable.getDrawable(i);
                        }
                        LayerDrawable newLayerDrawable = new LayerDrawable(drawables);
                        imageView.setImageDrawable(newLayerDrawable);
                    } else {
                        imageView.setImageDrawable(loadedDrawable);
                    }
                }
            });
        }
    }

    /**
     * Removing callbacks drops any image updates still queued, so loads finishing around destroy()
     * may never reach their views.
     */
    private void release() {
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        if (mCache != null) {
            mCache.evictAll();
            mCache = null;
        }
    }

    /**
     * Synchronized on the class, the same lock getInstance uses to create the instance.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    public interface ImageLoadCallBack {

        void onSuccessLoaded();

        void onFailLoaded();
    }
}
