/*
 * Identifies a decoded bitmap by file path and sample size, so one file decoded at two sample
 * sizes gets two cache entries. equals and hashCode read only path and inSampleSize, which keeps
 * them consistent for hash-based lookups.
 */
package com.yc.module.common.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BitmapCacheKey {
    private static transient IpChange $ipChange;

    public String path;
    public int inSampleSize;
    public int size;

    /**
     * The second argument is stored as inSampleSize. FrameAnimResLoader passes its decode sample
     * size here, and the size field plays no part in equality.
     */
    public BitmapCacheKey(String path, int size) {
        this.path = path;
        this.inSampleSize = size;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        // If a replacement is registered for this method id, the call is forwarded to it with the
        // receiver and arguments, and the body below is skipped. The same check opens every
        // non-constructor method in these widgets.
        if (AndroidInstantRuntime.support(change, "23190")) {
            return (Boolean) change.ipc$dispatch("23190", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BitmapCacheKey that = (BitmapCacheKey) o;

        if (inSampleSize != that.inSampleSize) return false;
        // Two null paths compare equal, and a null path hashes to 0, so such keys still work in
        // hash maps.
        return path != null ? path.equals(that.path) : that.path == null;

    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23195")) {
            return (Integer) change.ipc$dispatch("23195", new Object[]{this});
        }
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + inSampleSize;
        return result;
    }
}
