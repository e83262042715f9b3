package com.youku.playerservice.axp.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps when the cache entries of each scene (e.g. "lianBo", the next episode) were last
 * refreshed; a refresh marks the scene's entries as to be loaded again.
 */
public class CacheEntryManager {
    private static final CacheEntryManager INSTANCE = new CacheEntryManager();

    private final Map<String, Long> refreshTimes = new ConcurrentHashMap<>();

    public static CacheEntryManager getInstance() {
        return INSTANCE;
    }

    private CacheEntryManager() {
    }

    public void refresh(Context context, String scene) {
        if (scene != null) {
            refreshTimes.put(scene, System.currentTimeMillis());
        }
    }

    /** Forgets the scene's refresh record. */
    public void clearCache(Context context, String scene) {
        if (scene != null) {
            refreshTimes.remove(scene);
        }
    }
}
