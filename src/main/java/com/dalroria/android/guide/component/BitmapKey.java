/*
 * Cache key for BitmapCache: identity is path plus inSampleSize, while size only carries the
 * entry's weight.
 */
package com.dalroria.android.guide.component;

public class BitmapKey {
    public String path;
    public int inSampleSize;
    public int size;

    public BitmapKey(String path, int inSampleSize) {
        this.path = path;
        this.inSampleSize = inSampleSize;
    }

    /**
     * size is left out of equality and hash, so a key built for lookup without a size still finds
     * the stored entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitmapKey bitmapKey = (BitmapKey) o;
        if (inSampleSize != bitmapKey.inSampleSize) return false;
        return path != null ? path.equals(bitmapKey.path) : bitmapKey.path == null;
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + inSampleSize;
        return result;
    }
}
