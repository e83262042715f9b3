// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.request;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

/** Figures of one image load. */
public class ImageStatistics {
    public String mBizId;
    private final Uri uri;
    private long size;
    private int bitmapByteCount;
    private final Map<String, Object> stats = new HashMap<>();

    public ImageStatistics(String url) {
        this.uri = Uri.parse(url == null ? "" : url);
    }

    public Uri c() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getBitmapByteCount() {
        return bitmapByteCount;
    }

    public void setBitmapByteCount(int count) {
        bitmapByteCount = count;
    }

    /** Timings by name (e.g. "totalTime"). */
    public Map<String, Object> Y() {
        return stats;
    }
}
