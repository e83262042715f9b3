/*
 * Renders pages of the current book into bitmaps on one shared off-screen PbFrameLayout and keeps
 * them in an LruCache keyed by page number. setPlayerModel binds the book and empties the cache
 * when the book id changes, and no page can be fetched until a model is bound. getBitmapForPage
 * returns a cached bitmap of the requested size, or renders, measures, lays out and draws the page
 * and then caches the result. fetchBitmapsForTurnPage answers at once from the cache, using
 * placeholders for gaps, and when something is missing it posts a task that renders the previous,
 * current and next pages and passes them to a LoadListener.
 */
package com.youku.pbplayer.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.base.crypto.PbConfig;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.helper.BookPageViewHelper;
import com.youku.pbplayer.core.helper.RenderHelper;
import com.youku.pbplayer.core.ui.IMultiDpiController;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.view.PbFrameLayout;

public class PreRenderPageCache {

    /**
     * Maximum entry count of the LRU cache. sizeOf is not overridden, so each bitmap counts as one
     * entry whatever its pixel size.
     */
    private int mCacheSize;
    private PlayerModel mPlayerModel;
    /**
     * Every access in this class synchronizes on this object.
     */
    private LruCache<Integer, Bitmap> bitmapCache;
    /**
     * One view is reused to render every page. Each render locks on it, because all renders share
     * its state.
     */
    private PbFrameLayout frameLayout;
    /**
     * Id of the bound book. 0 means no book is bound, which makes the next setPlayerModel call
     * reset without checking the id.
     */
    private long bookId;
    private Context mContext;
    private PbPlayerConfig config;
    private IMultiDpiController.MultiDpiAdapterType adapterType;

    public PreRenderPageCache(Context context, PbPlayerConfig config,
                              int cacheSize, IMultiDpiController.MultiDpiAdapterType adapterType) {
        mContext = context;
        this.config = config;
        this.adapterType = adapterType;
        frameLayout = new PbFrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setAdapterType(adapterType);
        mCacheSize = cacheSize;
        bitmapCache = new LruCache<Integer, Bitmap>(mCacheSize) {

            @Override
            protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
                // LruCache calls this for evictions, for remove and for replacement by put, so
                // every bitmap that leaves the cache passes through recycleBitmap.
                recycleBitmap(evicted, key, oldValue, newValue);
            }

            protected void recycleBitmap(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
                if (oldValue != null && (!oldValue.isRecycled())) {
                    Logger2.debug("PreRenderPageCache", "recycle bitmap:" + oldValue);
                    // Recycling happens only while PbConfig reports downloads enabled.
                    // handleOutOfMemory turns that flag off, and after that dropped bitmaps are
                    // left to the garbage collector.
                    if(PbConfig.isDownloadEnabled()){
                        oldValue.recycle();
                    }
                }
            }
        };
    }

    public void setPlayerModel(PlayerModel model) {
        // Resets when no book is bound yet or when a non-null model has a different book id.
        // Example: bound to book 7, passing book 7 keeps the cache, passing book 9 clears it, and
        // passing null keeps the old model and cache.
        if (bookId == 0 || (model != null && bookId != model.bookId)) {
            clearCache();
            this.mPlayerModel = model;
            bookId = model != null ? model.bookId : 0;
        }
    }

    /**
     * Logs the error, disables downloads through PbConfig and empties the cache to free bitmap
     * memory.
     */
    private void handleOutOfMemory(OutOfMemoryError e) {
        Log.e("PreRenderPageCache", Log.getStackTraceString(e));
        PbConfig.setDownloadEnabled(false);
        clearCache();
    }

    public Bitmap getBitmapForPage(int pageNo, int width, int height, boolean onlyCache) {
        // Rejects non-positive sizes, a missing model and page numbers outside 0 to getPageCount()
        // - 1.
        if (width <= 0 || height <= 0 || pageNo < 0 || mPlayerModel == null || pageNo >= mPlayerModel.getPageCount()) {
            return null;
        }
        synchronized (bitmapCache) {
            Bitmap bitmap = bitmapCache.get(pageNo);
            // A hit must match both width and height. On a size mismatch the code renders again,
            // and that put later replaces the stale entry. A recycled hit is removed so it is
            // never returned.
            if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                if (!bitmap.isRecycled()) {
                    return bitmap;
                } else {
                    bitmapCache.remove(pageNo);
                }
            }
        }
        // onlyCache lets callers probe the cache without rendering, as getBitmapFast does.
        if (onlyCache) {
            return null;
        }
        Bitmap bitmap = null;
        // Render, measure, layout and draw all run under one lock on the shared view, so
        // concurrent calls cannot mix page contents.
        synchronized (frameLayout) {
            Logger2.debug("doRenderPage method getBitmapForPage");
            boolean renderResult = RenderHelper.renderPage(mContext, config, mPlayerModel, frameLayout, frameLayout, pageNo);
            if (renderResult) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                frameLayout.measure(widthSpec, heightSpec);
                // Adapter types other than the two handled here leave bitmap null, so nothing is
                // cached and null is returned.
                if (adapterType == IMultiDpiController.MultiDpiAdapterType.TYPE_SHOW_ALL_CONTENT) {
                    try {
                        // RGB_565 stores two bytes per pixel and no alpha. The view's white
                        // background fills the page behind its content.
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    } catch (OutOfMemoryError e) {
                        handleOutOfMemory(e);
                        return null;
                    }
                    frameLayout.layout(0, 0, width, height);
                    Canvas canvas = new Canvas(bitmap);
                    frameLayout.draw(canvas);
                } else if (adapterType == IMultiDpiController.MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER) {
                    Bitmap bigBitmap;
                    try {
                        // Draws into a bitmap sized by the offsets, then crops a width by height
                        // window that starts at minus the offset. Example: width 1000 and
                        // getOffsetX() -100 give a render 1200 wide, cropped from x = 100, which
                        // keeps the centre 1000 pixels.
                        bigBitmap = Bitmap.createBitmap(width - (frameLayout.getOffsetX() * 2), height - (frameLayout.getOffsetY() * 2), Bitmap.Config.RGB_565);
                    } catch (OutOfMemoryError e) {
                        handleOutOfMemory(e);
                        return null;
                    }
                    frameLayout.layout(0, 0, width - (frameLayout.getOffsetX() * 2), height - (frameLayout.getOffsetY() * 2));
                    Canvas canvas = new Canvas(bigBitmap);
                    frameLayout.draw(canvas);
                    try {
                        bitmap = Bitmap.createBitmap(bigBitmap, -frameLayout.getOffsetX(), -frameLayout.getOffsetY(), width, height);
                    } catch (OutOfMemoryError e) {
                        handleOutOfMemory(e);
                        return null;
                    }
                }
                frameLayout.stop();
            }
        }
        // The put happens outside the render lock. If this page already has an entry, the old
        // bitmap goes through entryRemoved.
        if (bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(pageNo, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * evictAll reports each entry to entryRemoved, so cached bitmaps are recycled when the
     * download flag allows it.
     */
    public void clearCache() {
        synchronized (bitmapCache) {
            bitmapCache.evictAll();
        }
    }

    /**
     * Returns three slots, for the previous, current and next pages, without rendering. A slot
     * holds the cached bitmap, the shared placeholder for an in-range page not yet cached, or null
     * for a page outside the book. Example: pageNo 0 leaves slot 0 null, and that slot never
     * triggers loading.
     */
    public Bitmap[] fetchBitmapsForTurnPage(final int pageNo, final int width, final int height, Handler handler, final LoadListener loadListener) {
        if (width <= 0 || height <= 0 || pageNo < 0 || mPlayerModel == null || pageNo >= mPlayerModel.getPageCount()) {
            return null;
        }
        Bitmap[] bmps = new Bitmap[3];
        Bitmap[] previousBmps = new Bitmap[1];
        Bitmap[] currentBmps = new Bitmap[1];
        Bitmap[] nextBmps = new Bitmap[1];
        boolean previousMissing = getBitmapFast(pageNo - 1, width, height, previousBmps);
        boolean currentMissing = getBitmapFast(pageNo, width, height, currentBmps);
        boolean nextMissing = getBitmapFast(pageNo + 1, width, height, nextBmps);

        boolean needLoad = previousMissing || currentMissing || nextMissing;

        // Rendering is deferred to the handler and posted at the front of its queue. With a null
        // handler, the caller gets only the placeholders.
        if (needLoad) {
            if (handler != null) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            // All three pages are requested again. Cached pages come back without
                            // rendering, and out-of-range pages come back as null.
                            Bitmap prevBmp = getBitmapForPage(pageNo - 1, width, height, false);
                            Bitmap currentBmp = getBitmapForPage(pageNo, width, height, false);
                            Bitmap nextBmp = getBitmapForPage(pageNo + 1, width, height, false);
                            loadListener.loadBitmapFinish(pageNo, new Bitmap[]{prevBmp, currentBmp, nextBmp});
                        }
                    }
                });
            }
        }
        Logger2.debug("PreRenderPageCache", "fetchBitmapsForTurnPage return from cache is : " + previousBmps[0] + "\n"
            + currentBmps[0] + "\n" + nextBmps[0] + "\n");
        bmps[0] = previousBmps[0];
        bmps[1] = currentBmps[0];
        bmps[2] = nextBmps[0];
        return bmps;
    }

    /**
     * Returns true when the page is valid but not cached, so a placeholder was used.
     */
    private boolean getBitmapFast(int pageNo, int width, int height, Bitmap[] bitmaps) {
        // bitmaps is a one-element out parameter, and slot 0 is written on every path before the
        // method returns.
        if (pageNo < 0 || mPlayerModel == null || pageNo >= mPlayerModel.getPageCount()) {
            Logger2.debug("PreRenderPageCache", "getBitmapFast return null, cause to pageNo :" + pageNo + " is invalid. Total page count is " + mPlayerModel.getPageCount());
            bitmaps[0] = null;
            return false;
        }
        boolean needLoad = true;
        bitmaps[0] = getBitmapForPage(pageNo, width, height, true);
        if (bitmaps[0] == null) {
            bitmaps[0] = BookPageViewHelper.placeholderBitmap;
        } else {
            needLoad = false;
        }
        Logger2.debug("PreRenderPageCache", "getBitmapFast for pageNo:" + pageNo + " is " + bitmaps[0]);
        return needLoad;
    }

    /**
     * Receives the requested page number and the previous, current and next bitmaps once the
     * posted render task finishes.
     */
    public interface LoadListener {
        void loadBitmapFinish(int pageNo, Bitmap[] bitmaps);
    }
}
