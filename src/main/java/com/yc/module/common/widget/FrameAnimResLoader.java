/*
 * Decodes image files into bitmaps, optionally downsampled, and memoises them in the shared
 * BitmapCache keyed by path and sample size. loadBitmap checks the cache first and reads from disk
 * only on a miss. Each fresh decode is added to running byte and count totals, which are logged.
 * computeSampleSize chooses the downsample factor from a requested width and the device class.
 */
package com.yc.module.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.IDevice;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class FrameAnimResLoader {
    private static transient IpChange $ipChange;

    public static Bitmap loadBitmap(String filePath, int reqWidth, boolean dynamic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23324")) {
            return (Bitmap) change.ipc$dispatch("23324", new Object[]{filePath, reqWidth, dynamic});
        }
        Bitmap bitmap = null;
        try {
            FileInputStream in = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // With dynamic false the sample size is 1, meaning full resolution, and reqWidth is
            // ignored.
            options.inSampleSize = dynamic ? computeSampleSize(reqWidth) : 1;

            // The cache key uses the same sample size as the decode, so a bitmap decoded at one
            // scale is never returned for another.
            bitmap = BitmapCache.getInstance().get(new BitmapCacheKey(filePath, options.inSampleSize));
            if (bitmap == null) {
                try {
                    in = new FileInputStream(filePath);
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    if (bitmap != null) {
                        // The counters are static and never reset, so they grow over every fresh
                        // decode in the process; cache hits do not add to them.
                        totalBytes += bitmap.getByteCount();
                        loadCount++;
                        log("bytes=" + totalBytes + " cnt=" + loadCount);
                        BitmapCache.getInstance().put(bitmap, filePath, options.inSampleSize);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static int computeSampleSize(int reqWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23317")) {
            return (Integer) change.ipc$dispatch("23317", new Object[]{reqWidth});
        }
        int ret = 1;
        // Tablets that are not low-end always get full resolution, whatever the width.
        if (DeviceUtil.isTablet() && !ServiceManager.getService(IDevice.class).isLow()) {
            log("geneSampleSize no sample");
            return ret;
        }

        // Outside the unsampled tablet case, the result is at least 2. A width above 580 gives
        // the smallest power of two not below width / 580, and a width of 580 or less stays at 1
        // and is then raised to 2.
        final int width = reqWidth;
        if (width > 580) {
            int sample = width / 580;
            // For width 2000, sample is 3 and ret doubles to 2 and then 4, where it stops, so the
            // result is 4. For width 1000, sample is 1 and ret stops at 2.
            while ((ret = ret << 1) < sample) {

            }
        }
        ret = Math.max(2, ret);
        log("geneSampleSize ret=" + ret);
        return ret;
    }


    /**
     * Counters shared by every loadBitmap call; they are used only to build the debug log line.
     */
    private static long totalBytes = 0;
    private static int loadCount = 0;

    private static void log(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23350")) {
            change.ipc$dispatch("23350", new Object[]{msg});
            return;
        }
        Logger2.debug("FrameAnimResLoader", msg);
    }


    /**
     * Callback that receives a list of bitmaps once a load finishes.
     */
    public interface ILoadedAction {
        public void onResLoadFinnished(List<Bitmap> bitmapList);
    }

}
