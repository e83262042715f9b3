/*
 * Resolves dimension resources to pixel sizes through a process-wide LRU cache of up to 100
 * entries keyed by resource id. The cache is cleared whenever the resources' Configuration
 * changes. The two shorter entry points delegate here, using the app context and a default of 0.
 */
package com.youku.resource.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.collection.LruCache;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class DimensionUtils {
    private static LruCache<Integer, Integer> dimensionCache = new LruCache<>(100);
    private static Configuration cachedConfiguration;

    public static int getDimensionPixelSize(@DimenRes int dimenResId) {
        return getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), dimenResId);
    }

    public static int getDimensionPixelSizeFor(Context context, @DimenRes int dimenResId) {
        return getDimensionPixelSizeOrDefault(context, dimenResId, 0);
    }

    public static int getDimensionPixelSizeOrDefault(Context context, @DimenRes int dimenResId, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        Configuration configuration = context.getResources().getConfiguration();
        synchronized (DimensionUtils.class) {
            // The first call sees a null cachedConfiguration, which equals rejects, so the cache
            // is cleared and a copy is stored. Any later change in configuration clears every
            // cached size, since pixel values depend on density and resource qualifiers.
            if (!configuration.equals(cachedConfiguration)) {
                dimensionCache.evictAll();
                cachedConfiguration = new Configuration(configuration);
            }
        }

        Integer value = dimensionCache.get(dimenResId);

        try {
            // A cache hit skips the dimension lookup. A size that resolves to 0 is never stored, so it
            // is read again on every call.
            if (value == null || value == 0) {
                value = context.getResources().getDimensionPixelSize(dimenResId);
            }

            // Only non-zero sizes are cached
            if (value != 0) {
                dimensionCache.put(dimenResId, value);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing resource id returns defaultValue, and nothing is cached for it.
            value = defaultValue;
        }
        return value;
    }
}
