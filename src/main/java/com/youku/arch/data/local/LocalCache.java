/*
 * Two-level store for responses keyed by id, with a 20-entry in-memory LRU in front of CacheDao
 * storage. getResponse checks memory first; on a miss it rebuilds a Response from the stored
 * CacheEntry and keeps it in memory. save writes to storage and mirrors the entry in memory only
 * if the insert succeeds. It then may purge old rows, gated by a timestamp kept in
 * SharedPreferences.
 */
package com.youku.arch.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.LruCache;

import com.youku.arch.data.Response;
import com.youku.arch.io.IResponse;

class LocalCache {

    /**
     * This is 604800000 ms, or seven days; the product fits in an int before widening to long.
     */
    private final long cacheTtl = 7 * 24 * 60 * 60 * 1000;

    private final LruCache<Long, IResponse> memoryCache;

    private final Context mContext;

    public LocalCache(Context context) {
        mContext = context;
        memoryCache = new LruCache<>(20);
    }

    IResponse getResponse(long id) {
        IResponse response = memoryCache.get(id);
        if (response == null) {
            CacheEntry cacheEntry = CacheDao.query(mContext, id);
            if (cacheEntry != null) {
                response = new Response.Builder().withId(cacheEntry.id).withCacheTag(cacheEntry.type).withSource("local").withTimestamp(cacheEntry.time).withRetCode(cacheEntry.retCode).withData(cacheEntry.content).withRetMessage(cacheEntry.retMsg).build();
                memoryCache.put(id, response);
            }
        }
        return response;
    }

    void save(IResponse response) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.type = response.getCacheTag();
        cacheEntry.id = response.getId();
        cacheEntry.content = response.getRawData();
        cacheEntry.time = response.getTimestamp();
        // Each row expires one day after its timestamp, so a response stamped 1,000,000 gets
        // expireTime 87,400,000.
        cacheEntry.expireTime = response.getTimestamp() + 86400000L;
        cacheEntry.retCode = response.getRetCode();
        cacheEntry.retMsg = response.getRetMessage();
        if (CacheDao.insert(mContext, cacheEntry, 0)) {
            memoryCache.put(response.getId(), response);
            clearExpired(System.currentTimeMillis() - cacheTtl);
        }
    }

    private void clearExpired(long expireTime) {
        long now = System.currentTimeMillis();
        SharedPreferences preferences = mContext.getSharedPreferences("com_youku_onearch", Context.MODE_PRIVATE);
        // The default is now, so the first call sees a zero gap and only records the timestamp.
        Long lastClearTimestamp = preferences.getLong("last_clear_cache_timestamp", now);
        if (now - lastClearTimestamp > 604800000L) {
            // The timestamp advances only if rows were deleted; otherwise the next save checks
            // again.
            if (CacheDao.deleteExpired(mContext, expireTime) > 0) {
                preferences.edit().putLong("last_clear_cache_timestamp", now).apply();
            }
        } else if (now <= lastClearTimestamp) {
            // first run or the clock moved back
            preferences.edit().putLong("last_clear_cache_timestamp", now).apply();
        }
    }
}
