/*
 * Reads dimension resources as pixel sizes through Resources. Nonzero results are kept in a
 * 100-entry LRU cache keyed by resource id. A default is returned for a null context or an unknown
 * id.
 */
package com.youku.arch.v3.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.collection.LruCache;

public final class DimenResUtil {
    private static final LruCache<Integer, Integer> dimenCache = new LruCache(100);
    private static final LruCache<String, Integer> dimenNameCache = new LruCache(32);

    /**
     * 获取dimen文件内的数值
     *
     * @param dimenId  对应dimen 的id
     * @return 返回像素值
     */
    public static int getDimenPx(Context context,@DimenRes int dimenId) {
        return getDimenPxOrDefault(context,dimenId, 0);
    }

    /**
     * 获取dimen文件内的数值
     *
     * @param dimenId  对应dimen 的id
     * @return 返回像素值
     */
    public static int getDimenPxOrDefault(Context context,@DimenRes int dimenId, int defaultValue) {
        if(context == null){
            return defaultValue;
        }
        Integer size = dimenCache.get(dimenId);
        try {
            // A cached zero counts as a miss, so a dimension of zero pixels is read from resources
            // again on every call.
            if (size == null || size == 0) {
                size = context.getResources().getDimensionPixelSize(dimenId);
            }
            // Only nonzero sizes are cached. A zero result is still returned as is and is not
            // replaced by defaultValue.
            if (size != 0) {
                dimenCache.put(dimenId, size);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            size = defaultValue;
        }
        return size;
    }
}
