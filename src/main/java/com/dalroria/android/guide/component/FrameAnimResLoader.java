/*
 * Decodes numbered webp frame sequences from files or app assets into bitmaps, sharing them
 * through BitmapCache keyed by path and sample size. loadAsync runs loadBitmapList on the default
 * thread pool and hands the filled list to the listener. loadBitmapList fills the list with every
 * other frame and nulls in the gaps, and may reverse the list or append a reversed copy.
 * decodeBitmap and loadAssetBitmap check the cache first and decode only on a miss, adding to
 * static byte and bitmap totals used for logging. calculateSampleSize picks the downscale factor
 * from the device type and target size.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.utils.DeviceLevel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameAnimResLoader {

    private static long totalBytes = 0;
    private static int bitmapCount = 0;

    public interface ILoadedAction {
        public void onResLoadFinnished(List<Bitmap> bitmapList);
    }

    /**
     * The listener runs on the pool thread, not the caller's, and receives dstList itself.
     */
    public static void loadAsync(final String path, final CopyOnWriteArrayList dstList, final boolean needreverse, final ILoadedAction
            listener, final int bitmapCount, final int targetSize, final boolean append) {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long b = System.currentTimeMillis();
                loadBitmapList(path, dstList, needreverse, bitmapCount, targetSize, append);
                long e = System.currentTimeMillis();
                if (listener != null) {
                    listener.onResLoadFinnished(dstList);
                }
                DebugTimer.log("load bitmapList " + path + " time=" + (e - b));
            }
        });
    }

    public static void loadBitmapList(final String relativeStr, final CopyOnWriteArrayList<Bitmap> bitmapList, final boolean needReverse, final
                                      int bitmapCount, final int targetSize, final boolean appendMode) {
        // The list is cleared first, so a reload replaces earlier frames instead of adding to
        // them.
        bitmapList.clear();
        for (int i = 0; i < bitmapCount; i++) {
            int index = i + 1;

            // only every other frame is decoded, the last one always
            if (i % 2 == 0 || index == bitmapCount) {
                String imgPath;
                // Frame numbers start at 1 and are zero-padded to two digits, so frame 3 is
                // 03.webp and frame 12 is 12.webp.
                if (index < 10)
                    imgPath = relativeStr + "/0" + index + ".webp";
                else
                    imgPath = relativeStr + "/" + index + ".webp";


                bitmapList.add(loadBitmap(imgPath, targetSize));

            } else {
                // Skipped frames keep their slot as null, so positions still match frame numbers;
                // with a count of 5, slots 0, 2 and 4 hold bitmaps.
                bitmapList.add(null);
            }
        }

        // Without append mode the list ends up reversed. With it, the reversed copy follows the
        // forward frames, so 5 frames become 10 entries that play forward and then back.
        if (needReverse || appendMode) {
            final List<Bitmap> reverseList = new ArrayList<>(bitmapList.size());
            for (int i = bitmapList.size() - 1; i >= 0; i--) {
                reverseList.add(bitmapList.get(i));
            }
            if (!appendMode) {
                bitmapList.clear();
            }

            for (Bitmap bitmap : reverseList) {
                bitmapList.add(bitmap);
            }
        }
    }


    public static Bitmap decodeBitmap(String imgPath, int targetSize, boolean needSample) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = needSample ? calculateSampleSize(targetSize) : 1;

            // A cache hit skips decoding and leaves the byte and count totals unchanged.
            bitmap = BitmapCache.getInstance().get(new BitmapKey(imgPath, options.inSampleSize));

            if (bitmap == null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imgPath);
                    // decodeStream yields null for data it cannot decode; such a result is neither
                    // counted nor cached, and null is returned.
                    bitmap = BitmapFactory.decodeStream(fis, null, options);
                    if (bitmap != null) {
                        totalBytes += bitmap.getByteCount();
                        bitmapCount++;
                        log("bytes=" + totalBytes + " cnt=" + bitmapCount);
                        BitmapCache.getInstance().put(bitmap, imgPath, options.inSampleSize);
                    }

                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    public static Bitmap loadBitmap(String path, int targetSize) {
        return decodeBitmap(path, targetSize, true);
    }

    public static Bitmap loadAssetBitmap(String path, int targetSize) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Unlike decodeBitmap, assets are always sampled.
            options.inSampleSize = calculateSampleSize(targetSize);
            bitmap = BitmapCache.getInstance().get(new BitmapKey(path, options.inSampleSize));
            if (bitmap == null) {
                InputStream is = null;
                try {
                    is = AppInfo2.getApplication().getAssets().open(path);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                if (bitmap != null) {
                    totalBytes += bitmap.getByteCount();
                    bitmapCount++;
                    log("bytes=" + totalBytes + " cnt=" + bitmapCount);
                    BitmapCache.getInstance().put(bitmap, path, options.inSampleSize);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static void log(String msg) {
        Logger2.debug("FrameAnimResLoader", msg);
    }

    public static int calculateSampleSize(int targetSize) {
        if (DeviceUtil.isTablet() && (!DeviceLevel.isLowDevice())) {
            log("geneSampleSize no sample");
            return 1;
        }

        int sampleSize = 1;
        // Otherwise the result is at least 2. Above 580 it is the smallest power of two not below
        // targetSize / 580. At or below 580, max raises 1 to 2.
        if (targetSize > 580) {
            int tmp = targetSize / 580;
            while ((sampleSize = sampleSize << 1) < tmp) {
            }
        }
        sampleSize = Math.max(2, sampleSize);
        log("geneSampleSize ret=" + sampleSize);
        return sampleSize;
    }

}
