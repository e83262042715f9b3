/*
 * Keeps one shared store of UPS cache entries keyed by video id, split into four maps: general,
 * feed and interactive maps that hold entries through soft references, and a minset map that holds
 * them directly. A lookup pins an entry once its expire time has passed, then drops or skips
 * pinned entries. The general and minset lookups also compare the entry's source tag with the
 * caller's value and clear that map on a mismatch. Each add method caps its map with trimCache,
 * which first drops expired entries and then evicts the tail of that map's use log, a list that
 * markUsed keeps ordered from most to least recently used.
 */
package com.youku.playerservice.cache;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.module.VideoCacheInfo;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来缓存CacheEntry,保证单例
 */
public class UpsCache {
    /**
     * Every method starts by asking AndroidInstantRuntime.support with this field and a string id.
     * When that returns true, the call is handed to ipc$dispatch with the receiver (instance
     * methods only) and the arguments, and that result is returned instead of running the body
     * below.
     */
    private static transient IpChange $ipChange;

    /**
     * Lets the garbage collector reclaim an entry under memory pressure. Registering it with
     * refQueue lets cleanExpiredRefs later find the map slot that still holds the cleared
     * reference.
     */
    private class SoftEntry extends SoftReference<CacheEntry> {

        private String cacheKey = "";

        public SoftEntry(CacheEntry entry, ReferenceQueue<? super CacheEntry> q) {
            super(entry, q);
            // The vid is copied here because once the referent is collected, get() returns null
            // and the id can no longer be read from the entry.
            this.cacheKey = entry.getVid();
        }

    }

    /**
     * Volatile so that the double-checked locking in getInstance only ever publishes a fully
     * constructed instance.
     */
    private static volatile UpsCache instance;

    /**
     * Like the other use logs, index 0 is the most recently used key and the last index is the
     * next to evict.
     */
    private static final List<String> minsetUseLog = Collections.synchronizedList(new LinkedList<String>()); // 需要有顺序
    private static final List<String> interactUseLog = Collections.synchronizedList(new LinkedList<String>()); // 交互视频使用记录

    /**
     * These sets are only read in this class. getMinSetByInfo uses them to choose which miss code
     * to write when the minset map has no entry for a vid.
     */
    public static final Set<String> minsetVids = new HashSet<String>();
    public static final Set<String> minsetLangVids = new HashSet<String>();
    /**
     * These static limits are overwritten from config when the singleton is built. maxCacheSize
     * caps both the general and the feed maps, and maxMinsetSize caps the minset map.
     */
    private static int maxCacheSize = 100;
    private static int maxMinsetSize = 200; // minset默认缓存的UPS数量
    private static final List<String> useLog = Collections.synchronizedList(new LinkedList<String>());
    private static final List<String> feedUseLog = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Measured in minutes. isMinsetFresh multiplies it into milliseconds and compares that against
     * the entry's age since creation.
     */
    private int refreshInterval = 10;

    /** 缓存Map **/
    private ConcurrentHashMap<String, SoftEntry> cache = new ConcurrentHashMap<String, SoftEntry>();
    /** Feed缓存Map **/
    private ConcurrentHashMap<String, SoftEntry> feedCache = new ConcurrentHashMap<String, SoftEntry>();
    /** Minset缓存Map **/
    private ConcurrentHashMap<String, CacheEntry> minsetCache = new ConcurrentHashMap<String, CacheEntry>();

    /** 交互视频缓存Map **/
    private ConcurrentHashMap<String, SoftEntry> interactCache = new ConcurrentHashMap<String, SoftEntry>();

    /** 引用队列(CacheEntry  )被回收时的队列  **/
    private ReferenceQueue<CacheEntry> refQueue = new ReferenceQueue<CacheEntry>();

    /**
     * Runs once through getInstance. Any exception from the config lookup or from parseInt, such
     * as a non-numeric value, leaves the interval at 10 minutes.
     */
    private UpsCache() {
        maxCacheSize = PlayerConfigFlags.getMultiUpsCacheCount();
        maxMinsetSize = PlayerConfigFlags.getMinsetMultiUpsCacheCount();
        try {
            refreshInterval = Integer.parseInt(OrangeConfigProxy.getInstance().getConfig("minset_config", "refresh_interval", "10"));
        } catch (Exception e) {
            refreshInterval = 10;
        }
    }

    public static UpsCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19021")) {
            return (UpsCache) ipChange.ipc$dispatch("19021", new Object[0]);
        }

        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (UpsCache.class) { // 避免多线程多次创建
                if (instance == null) {
                    instance = new UpsCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取信息流视频是否已经缓存了UPS，如果有且未过期则返回，过期则移除
     * 
     * @param vid
     * @return
     */
    public CacheEntry getFeedEntity(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19032")) {
            return (CacheEntry) ipChange.ipc$dispatch("19032", new Object[] { this, vid });
        }

        CacheEntry entity = null;
        if (feedCache != null && feedCache.containsKey(vid)) {
            SoftEntry softEntry = feedCache.get(vid);
            if (softEntry == null) {
                return entity;
            }

            entity = softEntry.get();
            // The soft referent was collected, so the lookup misses. Draining the shared queue
            // clears stale slots from the general, feed and interactive maps, not only this one.
            if (entity == null) {
                cleanExpiredRefs(feedCache);
                return entity;
            }

            // An entry pinned here stays pinned, and the next branch removes it. For example, with
            // expireTime 5000 and a current time of 5000, the check passes, the entry is pinned,
            // it is removed from feedCache, and null is returned.
            if (System.currentTimeMillis() >= entity.getExpireTime()) {
                entity.setPinned(true);
                PlayerLog.e("UpsCache", "getUpsCacheEntityForFeed: setCacheExpired");
            }

            if (entity.isPinned()) {
                feedCache.remove(vid);
                PlayerLog.e("UpsCache", "removeFeedCache: " + vid);
                entity = null;
            } else {
                // A hit moves the vid to the head of feedUseLog, so trimCache evicts it last.
                markUsed(entity.getVid(), feedUseLog);
            }
        }
        return entity;
    }

    /**
     * 根据PlayVideoInfo获取minset缓存的UPS，未命中时将原因写入useMinSet
     * 
     * @param playVideoInfo
     * @param language
     * @return
     */
    public CacheEntry getMinSetByInfo(PlayVideoInfo playVideoInfo, String language) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19046")) {
            return (CacheEntry) ipChange.ipc$dispatch("19046", new Object[] { this, playVideoInfo, language });
        }

        CacheEntry entity = null;
        // Every miss path writes a code under "useMinSet" in playVideoInfo, and a hit writes none.
        // An empty vid writes "-42" before the map is touched.
        String vid = playVideoInfo.getVid();
        if (TextUtils.isEmpty(vid)) {
            playVideoInfo.putString("useMinSet", "-42");
            return entity;
        }

        try {
            if (minsetCache != null && minsetCache.containsKey(vid)) {
                entity = minsetCache.get(vid);
                // A ConcurrentHashMap holds no null values, so this branch is reached only if the
                // key vanished between containsKey and get. It then picks its code the same way as
                // the absent-key branch below.
                if (entity == null) {
                    if (!minsetVids.contains(vid)) {
                        playVideoInfo.putString("useMinSet", "-70");
                    } else if (!minsetLangVids.contains(vid)) {
                        playVideoInfo.putString("useMinSet", "-71");
                    } else {
                        playVideoInfo.putString("useMinSet", "-43");
                    }
                    return entity;
                }

                // Unlike getMinSetByVid, a pinned entry is not removed here. It is reported as
                // "-44" and stays in the map until removeExpired or getMinSetByVid takes it out.
                if (System.currentTimeMillis() >= entity.getExpireTime()) {
                    entity.setPinned(true);
                    PlayerLog.e("UpsCache", "getUpsCacheEntity: setCacheExpired");
                }

                if (entity.isPinned()) {
                    playVideoInfo.putString("useMinSet", "-44");
                    return null;
                }
                // A null language never equals the tag, so it also clears the map. An exception
                // thrown here is caught below and returns null without writing any code.
                if (!entity.getSourceTag().equals(language)) {
                    PlayerLog2.playLog("cacheParam:" + entity.getSourceTag() + "currentParam:" + language);
                    // A source tag that differs from the requested one drops all minset use
                    // history, and every entry in the minset cache.
                    minsetCache.clear();
                    minsetUseLog.clear();
                    playVideoInfo.putString("useMinSet", "-45");
                    return null;
                }

                // A nonzero status is written as its own decimal text; for example, status 3
                // writes "3".
                if (entity.getStatus() != 0)
                {
                    playVideoInfo.putString("useMinSet", "" + entity.getStatus());
                    return null;
                }
            } else {
                // The code depends on which sets know the vid: "-70" if minsetVids lacks it, "-71"
                // if only minsetLangVids lacks it, and "-43" if both hold it.
                if (!minsetVids.contains(vid)) {
                    playVideoInfo.putString("useMinSet", "-70");
                } else if (!minsetLangVids.contains(vid)) {
                    playVideoInfo.putString("useMinSet", "-71");
                } else {
                    playVideoInfo.putString("useMinSet", "-43");
                }
                return null;
            }
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
            return null;
        }
        // Kept in its own try so that a failure while recording use or logging still returns the
        // hit.
        try {
            markUsed(entity.getVid(), minsetUseLog);
            PlayerLog.e("UpsCache", "getUpsCacheEntity: " + entity.getVid());
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
        }
        return entity;
    }

    /**
     * 根据vid和sourceTag获取minset缓存的UPS，过期则移除，sourceTag不一致则清空缓存
     * 
     * @param videoId
     * @param language
     * @return
     */
    public CacheEntry getMinSetByVid(String videoId, String language) {
        // Follows the same steps as getMinSetByInfo without writing miss codes. Here a pinned
        // entry is removed from the map instead of being left in place.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19060")) {
            return (CacheEntry) ipChange.ipc$dispatch("19060", new Object[] { this, videoId, language });
        }

        if (TextUtils.isEmpty(videoId)) {
            return null;
        }

        CacheEntry entity = null;
        try {
            if (minsetCache != null && minsetCache.containsKey(videoId)) {
                entity = minsetCache.get(videoId);
                if (entity == null) {
                    return entity;
                }
                if (System.currentTimeMillis() >= entity.getExpireTime()) {
                    entity.setPinned(true);
                    PlayerLog.e("UpsCache", "getUpsCacheEntity: setCacheExpired");
                }
                if (entity.isPinned()) {
                    removeKey(videoId, minsetCache);
                    entity = null;
                    return entity;
                }
                // A mismatched source tag empties the whole minset map and its use log, so every
                // later minset lookup misses until entries are added again.
                if (!entity.getSourceTag().equals(language)) {
                    minsetCache.clear();
                    minsetUseLog.clear();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
            return null;
        }
        try {
            markUsed(entity.getVid(), minsetUseLog);
            PlayerLog.e("UpsCache", "getUpsCacheEntity: " + entity.getVid());
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
        }
        return entity;
    }

    /**
     * 清除播片逻辑为minset的缓存
     */
    public void clearMinSetCache() {
        // Only the map is cleared and minsetUseLog keeps its keys. When evictLru later pops one of
        // those keys, removeKey finds nothing to remove.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18995")) {
            ipChange.ipc$dispatch("18995", new Object[] { this });
            return;
        }
        PlayerLog2.playLog("clean minset cache");
        minsetCache.clear();
    }

    /**
     * Follows the same steps as getFeedEntity against interactCache and interactUseLog, with no
     * source-tag check.
     */
    public CacheEntry getInteractEntity(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19042")) {
            return (CacheEntry) ipChange.ipc$dispatch("19042", new Object[] { this, vid });
        }

        CacheEntry entity = null;
        if (interactCache != null && interactCache.containsKey(vid)) {
            SoftEntry softEntry = interactCache.get(vid);
            if (softEntry == null) {
                return entity;
            }

            entity = softEntry.get();
            if (entity == null) {
                cleanExpiredRefs(interactCache);
                return entity;
            }

            if (System.currentTimeMillis() >= entity.getExpireTime()) {
                entity.setPinned(true);
                PlayerLog.e("UpsCache", "getUpsCacheEntityForInteractVideo: setCacheExpired");
            }

            if (entity.isPinned()) {
                interactCache.remove(vid);
                PlayerLog.e("UpsCache", "removeInteractVideo: " + vid);
                entity = null;
            } else {
                markUsed(entity.getVid(), interactUseLog);
            }
        }
        return entity;
    }

    /**
     * 获取是否已经缓存了UPS，过期则移除，sourceTag不一致则清空缓存
     * 
     * @param videoId
     * @param ipRegion
     * @return
     */
    public CacheEntry getCacheEntity(String videoId, String ipRegion) {
        // A hit requires the entry's source tag to equal ipRegion exactly. An expired entry is
        // removed on this lookup, and a region mismatch empties the whole general map and useLog.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19025")) {
            return (CacheEntry) ipChange.ipc$dispatch("19025", new Object[] { this, videoId, ipRegion });
        }

        if (TextUtils.isEmpty(videoId)) {
            return null;
        }

        CacheEntry entity = null;
        try {
            if (cache != null && cache.containsKey(videoId)) {
                SoftEntry softEntry = cache.get(videoId);
                if (softEntry == null) {
                    return entity;
                }
                entity = softEntry.get();
                if (entity == null) {
                    cleanExpiredRefs(cache);
                    return entity;
                }

                if (System.currentTimeMillis() >= entity.getExpireTime()) {
                    entity.setPinned(true);
                    PlayerLog.e("UpsCache", "getUpsCacheEntity: setCacheExpired");
                }
                if (entity.isPinned()) {
                    removeKey(videoId, cache);
                    entity = null;
                    return entity;
                }
                if (!entity.getSourceTag().equals(ipRegion)) {
                    clearCache();
                    useLog.clear();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
            return null;
        }
        try {
            markUsed(entity.getVid(), useLog);
            PlayerLog.e("UpsCache", "getUpsCacheEntity: " + entity.getVid());
        } catch (Exception e) {
            Log.e("UpsCache", e.getStackTrace().toString());
        }
        return entity;
    }

    /**
     * 加入缓存
     * 
     * @param entry
     */
    public void addToCache(CacheEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18946")) {
            ipChange.ipc$dispatch("18946", new Object[] { this, entry });
            return;
        }

        if (entry == null) {
            return;
        }
        if (cache == null) {
            cache = new ConcurrentHashMap<String, SoftEntry>();
        }
        // Removing the old entry first means a replacement never counts toward the cap. For
        // example, with max 100 and 100 entries including this vid, the size drops to 99, so
        // nothing is trimmed.
        removeKey(entry.getVid(), cache);
        // Trimming runs before the put so that the map ends at no more than the cap. For example,
        // with 100 entries and none expired, one entry is evicted to reach 99, and the put brings
        // it back to 100.
        trimCache(cache, useLog, maxCacheSize);
        // The new entry joins the shared reference queue, so a later collection of it is cleaned
        // by cleanExpiredRefs.
        SoftEntry softEntry = new SoftEntry(entry, refQueue);
        cache.put(entry.getVid(), softEntry);
        markUsed(entry.getVid(), useLog);
        PlayerLog.d("UpsCache", "缓存对象入缓存：id <" + entry.getVid() + ">");
    }

    /**
     * Feed加入缓存
     * 
     * @param entry
     */
    public void addToFeedCache(CacheEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18933")) {
            ipChange.ipc$dispatch("18933", new Object[] { this, entry });
            return;
        }

        if (entry == null) {
            return;
        }
        if (feedCache == null) {
            feedCache = new ConcurrentHashMap<String, SoftEntry>();
        }
        // Uses the same replace, trim, put and mark order as addToCache, against feedCache.
        if (feedCache.containsKey(entry.getVid())) {
            feedCache.remove(entry.getVid());
        }
        // Feed entries are recorded in their own use log, so the feed map keeps its own LRU
        // order.
        trimCache(feedCache, feedUseLog, maxCacheSize);
        SoftEntry softEntry = new SoftEntry(entry, refQueue);
        feedCache.put(entry.getVid(), softEntry);
        markUsed(entry.getVid(), feedUseLog);
        PlayerLog.d("UpsCache", "缓存对象入缓存：id <" + entry.getVid() + ">");
    }

    /**
     * 加入缓存
     * @param entry
     */
    public void addToMinsetCache(CacheEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18941")) {
            ipChange.ipc$dispatch("18941", new Object[]{this, entry});
            return;
        }

        if (entry == null) {
            return;
        }
        if (minsetCache == null) {
            minsetCache = new ConcurrentHashMap<String, CacheEntry>();
        }
        if (minsetCache.containsKey(entry.getVid())) {
            minsetCache.remove(entry.getVid());
        }
        // Minset entries are held strongly, so the garbage collector never drops them. They leave
        // only through expiry, eviction, clearing or deletion.
        trimCache(minsetCache, minsetUseLog, maxMinsetSize);
        minsetCache.put(entry.getVid(), entry);
        markUsed(entry.getVid(), minsetUseLog);
        PlayerLog.d("UpsCache", "缓存对象入缓存：id <" + entry.getVid() + ">");
    }

    /**
     * UPS是否在可用时间内
     * @param vid
     * @param language
     */
    public boolean isMinsetFresh(String vid, String language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18956")) {
            return ((Boolean)ipChange.ipc$dispatch("18956", new Object[]{this,vid, language}));
        }

        // A vid counts as fresh only when it has an entry with cache info, a matching language,
        // and an age under the refresh interval. Every other case returns false.
        if (minsetCache != null) {
            if (minsetCache.containsKey(vid)) {
                CacheEntry entry = minsetCache.get(vid);

                if (entry == null) {
                    return false;
                }

                VideoCacheInfo cacheInfo = entry.getCacheInfo();
                if (cacheInfo == null) {
                    return false;
                }

                // An empty language or "default" (in any case) skips the language check. Any other
                // value must equal cacheInfo.langeCode, ignoring case.
                if (!TextUtils.isEmpty(language) && !"default".equalsIgnoreCase(language)) {
                    if (!language.equalsIgnoreCase(cacheInfo.langeCode)) {
                        return false;
                    }
                }
                
                // Freshness is measured from the create time, not the expire time. With
                // refreshInterval 10 the window is 10*60*1000 = 600000 ms, so an entry created
                // 300000 ms ago is fresh and one created 600000 ms ago is not. The product is int
                // arithmetic, so intervals above 35791 minutes wrap around.
                if (System.currentTimeMillis() - entry.getCreateTime() < refreshInterval * 60 * 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Being static and synchronized on the class, this runs serialized with evictLru and markUsed.
     * An empty key is ignored, and a key not in the map is a no-op.
     */
    private static synchronized void removeKey(String key, ConcurrentHashMap<String, ? extends Object> cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19068")) {
            ipChange.ipc$dispatch("19068", new Object[]{key,cache});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cache.containsKey(key)) {
            cache.remove(key);
            PlayerLog.e("UpsCache", "removeCache: " + key);
        }
    }

    /**
     * Removes the vid from each of the four maps that holds it. The use logs are left untouched.
     */
    public void deleteFromAllCaches(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19016")) {
            ipChange.ipc$dispatch("19016", new Object[]{this,vid});
            return;
        }

        if (TextUtils.isEmpty(vid)) {
            return;
        }
        if (cache != null) {
            if (cache.containsKey(vid)) {
                cache.remove(vid);
                PlayerLog2.playLog("deleteUpsCache: " + vid);
            }
        }
        if (feedCache != null && feedCache.containsKey(vid)) {
            feedCache.remove(vid);
            PlayerLog2.playLog("deleteFeedUpsCache: " + vid);
        }
        if (minsetCache != null && minsetCache.containsKey(vid)) {
            minsetCache.remove(vid);
            PlayerLog2.playLog("deleteFeedUpsCache: " + vid);
        }
        if (interactCache != null && interactCache.containsKey(vid)) {
            interactCache.remove(vid);
            PlayerLog2.playLog("deleteFeedUpsCache: " + vid);
        }
    }

    /**
     * When the map is null, a fresh empty map is created instead of clearing one.
     */
    private void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18987")) {
            ipChange.ipc$dispatch("18987", new Object[]{this});
            return;
        }

        if (cache == null) {
            cache = new ConcurrentHashMap<String, SoftEntry>();
            return;
        }

        cache.clear();
        PlayerLog.e("UpsCache", "removeALlCaches");
    }

    /**
     * 清除已经被GC的软引用实例,保证引用队列里存在的元素在图内找到对应值并移除
     * 
     * @param cache 要清除的缓存容器Map
     */
    private void cleanExpiredRefs(ConcurrentHashMap<String, SoftEntry> cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18980")) {
            ipChange.ipc$dispatch("18980", new Object[]{this,cache});
            return;
        }

        // The passed map is only checked for null, because the loop below drains the shared queue
        // and cleans all three soft maps.
        if (cache == null || refQueue == null) {
            return;
        }
        SoftEntry ref = null;
        // Each remove(key, ref) deletes a slot only while it still maps to that exact reference. A
        // newer SoftEntry stored under the same vid therefore survives.
        while ((ref = (SoftEntry)refQueue.poll()) != null) {
            // Each key is removed only from the map that still holds the collected reference.
            this.cache.remove(ref.cacheKey, ref); // 由于SoftReference.get()为null，所以要移除相应Entry元素以让GC正常工作
            feedCache.remove(ref.cacheKey, ref);
            interactCache.remove(ref.cacheKey, ref);
            PlayerLog.e("UpsCache", "cleanCache: " + ref.cacheKey);
        }
    }

    /**
     * 检查大小是否超过了配置的最大值,若超过则删除过期的、最少使用(LRU)的对象<br/>
     * <b>注意：</b> <br/>
     * 先走removeExpired()逻辑，若此时缓存数仍然满，走evictLru()逻辑
     *
     * @param cache 要检查大小的缓存容器Map
     * @param useLogCache 要检查大小的缓存容器Map使用顺序的记录集合
     * @param max 允许的最大值
     */
    private void trimCache(ConcurrentHashMap<String, ? extends Object> cache, List<String> useLogCache, int max) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18971")) {
            ipChange.ipc$dispatch("18971", new Object[]{this,cache,useLogCache,max});
            return;
        }

        if (cache == null) {
            return;
        }
        // For example, with max 100 and 100 entries of which 3 are expired, removeExpired brings
        // the size to 97 and no LRU eviction follows.
        int now = cache.size();
        PlayerLog.e("UpsCache", "checkSize: now:" + now + "++" + "MAX_SIZE: " + max);
        // Expired entries are swept only when the map is at or over the cap, so below the cap they
        // stay until a lookup finds them.
        if (now >= max) {
            removeExpired(cache);
        }
        now = cache.size();
        // At most one key is evicted per call, which is enough when each add trims before
        // inserting a single entry.
        if (now >= max) {
            evictLru(cache, useLogCache);
        }
    }

    /**
     * 移除过期的对象
     *
     * @param cache 要删除过期对象的缓存容器
     */
    private void removeExpired(ConcurrentHashMap<String, ? extends Object> cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19000")) {
            ipChange.ipc$dispatch("19000", new Object[]{this,cache});
            return;
        }

        // Keys are collected during the walk and removed afterwards through removeKey.
        List<String> waitingRemove = new LinkedList<String>();
        for (Map.Entry<String, ? extends Object> entry : cache.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            CacheEntry cacheEntry = null;
            // The minset map stores CacheEntry values directly, while the other maps store
            // SoftEntry wrappers, so both kinds are unwrapped here.
            if (entry.getValue() instanceof CacheEntry) {
                cacheEntry = (CacheEntry)entry.getValue();
            } else if (entry.getValue() instanceof SoftEntry) {
                SoftEntry softEntry = (SoftEntry)entry.getValue();
                // A cleared soft reference is skipped here and is left for cleanExpiredRefs to
                // remove when the queue is drained.
                if (softEntry.get() == null) {
                    continue;
                }
                cacheEntry = softEntry.get();
            }
            if (cacheEntry == null) {
                continue;
            }
            // Pinning is a side effect that persists, so later lookups of the entry also treat it
            // as expired.
            if (System.currentTimeMillis() >= cacheEntry.getExpireTime()) {
                cacheEntry.setPinned(true);
            }
            if (cacheEntry.isPinned()) {
                waitingRemove.add(entry.getKey());
            }
        } // for
        for (String key : waitingRemove) {
            removeKey(key, cache);
            PlayerLog.e("UpsCache", "deleteExpire: " + key);
        }
    }

    /**
     * 驱逐最近未使用(LRU)的对象
     * @param cache
     */
    private static synchronized void evictLru(ConcurrentHashMap<String, ? extends Object> cache, List<String> useLogCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19009")) {
            ipChange.ipc$dispatch("19009", new Object[]{cache,useLogCache});
            return;
        }

        try {
            // markUsed inserts at index 0, so the last index holds the least recently used key. If
            // the log is empty, remove(-1) throws; the catch then clears the log and leaves the
            // map unchanged.
            final int last = useLogCache.size() - 1;
            String key = useLogCache.remove(last);
            PlayerLog.e("UpsCache", "deleteLRU: " + key);
            removeKey(key, cache);
        } catch (Exception e) {
            useLogCache.clear();
            e.printStackTrace();
        }
    }

    /**
     * 标记某个对象被使用了,用于LRU
     * @param key
     * @param useLog
     */
    private static synchronized void markUsed(String key, List<String> useLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19074")) {
            ipChange.ipc$dispatch("19074", new Object[]{key,useLog});
            return;
        }

        // Removing before inserting keeps each key in the log at most once, with the newest at
        // index 0. Because the method is static and synchronized, this pair of steps cannot
        // interleave with evictLru or removeKey.
        useLog.remove(key);
        useLog.add(0, key);
        PlayerLog.e("UpsCache", "saveCacheUseLog: " + key);
    }
}
