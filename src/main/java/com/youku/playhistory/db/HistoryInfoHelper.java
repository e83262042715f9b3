/*
 * Static facade over the play-history SQLite helper, with an in-memory LRU cache keyed by video
 * id. Saving stamps the update time, writes to the database, force-caches the converted record and
 * broadcasts it locally. Clearing empties both the database and the cache, and lookups by id try
 * the cache before the database.
 */
package com.youku.playhistory.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.playhistory.data.Tab;
import com.youku.playhistory.stats.TrackingLogger;
import com.youku.playhistory.utils.HistoryConfig;
import com.youku.playhistory.utils.HistoryLog;
import com.youku.playhistory.utils.PlayHistoryConverter;

import java.io.Serializable;
import java.util.List;

public class HistoryInfoHelper {

    /**
     * The capacity is read from HistoryConfig once, at class load; beyond it, the least recently
     * used entries are evicted.
     */
    static LruCache<String, PlayHistoryInfo> cache = new LruCache<>(HistoryConfig.getMaxHistoryCacheCount());

    /**
     * lastUpdate is stamped before both the database write and the conversion, so the stored,
     * cached and broadcast copies all see the new time. The cache entry is then overwritten
     * unconditionally.
     */
    public static PlayHistoryInfo saveHistory(Context context, PlayHistoryItem historyItem) {
        PlayHistoryConverter.updateLastUpdate(historyItem);
        PlayHistorySqliteHelper.getInstance(context).insertOrUpdate(historyItem);
        PlayHistoryInfo info = PlayHistoryConverter.toPlayHistoryInfo(historyItem);
        cacheInfo(info, true);

        Intent intent = new Intent("com.youku.phone.history.update");
        intent.putExtra("playHistoryInfo", (Serializable) info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return info;
    }

    public static int clearHistory(Context context) {
        int count = PlayHistorySqliteHelper.getInstance(context).clearData();
        // The cache is emptied even when count is 0, so no cached record outlives a clear.
        cache.evictAll();
        TrackingLogger.logEvent("clearPlayHistory", count > 0 ? "success" : "fail");
        return count;
    }

    public static List<PlayHistoryInfo> getHistoryList(Context context, int limits) {
        return PlayHistorySqliteHelper.getInstance(context).getLatestPlayHistory(limits);
    }

    public static List<PlayHistoryInfo> getHistoryByTab(Context context, @Tab int tab, int limits) {
        return PlayHistorySqliteHelper.getInstance(context).queryPlayHistory(tab, limits);
    }

    /**
     * A cached record is rejected when includeSource is set and the record isn't playable, or when
     * both videoId and showId are empty. A database miss also removes vid from the cache.
     */
    public static PlayHistoryInfo getById(Context context, String vid, boolean includeSource) {
        PlayHistoryInfo info = cache.get(vid);
        if (info != null) {
            if (includeSource && !info.isPlayable) {
                return null;
            }
            if (TextUtils.isEmpty(info.videoId) && TextUtils.isEmpty(info.showId)) {
                return null;
            }
            HistoryLog.d("HistoryInfoHelper", "getByIdExceptHighlights by " + vid + " from cache");
            return info;
        }
        HistoryLog.d("getByIdExceptHighlights by " + vid + " don't hit on cache, read from DB.");
        info = PlayHistorySqliteHelper.getInstance(context).queryPlayHistoryById(vid, false);
        if (info != null) {
            if (includeSource && !info.isPlayable) {
                return null;
            }
            cacheInfo(info, false);
        } else {
            cache.remove(vid);
        }
        return info;
    }

    /**
     * With force false, the record is stored only if the cache already holds an entry for that
     * videoId with a smaller lastUpdate. For example, a cached entry at 100 is replaced by one at
     * 200, while no cached entry means nothing is stored. Records without a videoId are never
     * cached.
     */
    static void cacheInfo(PlayHistoryInfo info, boolean force) {
        if (TextUtils.isEmpty(info.videoId)) {
            return;
        }
        // 本地库中不存在的记录，不缓存
        PlayHistoryInfo info1 = cache.get(info.videoId);

        if (force || (info1 != null && info1.lastUpdate < info.lastUpdate)) {
            cache.put(info.videoId, info);
        }
    }
}
