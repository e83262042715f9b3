/*
 * Keeps up to 100 UpsCacheEntry objects keyed by vid in an LruCache, with each entry counted as
 * size 1. getCache serves an entry only if isValid() passes, and it removes an expired entry when
 * that entry is read. Each valid hit is announced to the registered listeners together with the
 * store name.
 */
package com.yc.module.player.data.ups;

import android.util.LruCache;

import com.yc.module.player.util.ChildPlayerUtil;

import java.util.List;
import java.util.Vector;

public class UpsStore {
    private LruCache<String, UpsCacheEntry> cache;
    private String name;

    /**
     * A Vector, so that additions and iteration each lock the list.
     */
    private List<HitListener> hitListeners = new Vector<>();

    public interface HitListener {
        void onHit(String type, String key, UpsCacheEntry entry);
    }

    public UpsStore(String name){
        this.name = name;
        // 每个条目计为1，最多缓存100条
        cache = new LruCache<String, UpsCacheEntry>(100) {

            @Override
            protected int sizeOf(String key, UpsCacheEntry value) {
                return 1;
            }
        };
    }

    public void addHitListener(HitListener listener) {
        hitListeners.add(listener);
    }

    public UpsCacheEntry getCache(String vid) {
        UpsCacheEntry entry = cache.get(vid);
        if(entry != null) {
            // isValid() reports an expiry itself before the entry is removed here.
            if(entry.isValid()){
                log(name + "命中缓存 cacheType=" + entry.cacheType);
                notifyHit(vid, entry);
                return entry;
            } else {
                cache.remove(vid);
            }
        }
        return null;
    }

    private void notifyHit(String vid, UpsCacheEntry entry) {
        for(HitListener listener: hitListeners){
            // Listeners receive the store name as the type argument.
            listener.onHit(name, vid, entry);
        }
    }

    private void log(String msg){
        ChildPlayerUtil.logQuickPlay("UpsStore", msg);
    }
    public void putCache(String vid, UpsCacheEntry entry) {
        cache.put(vid, entry);
        UpsCacheReporter.reportCache("SAVE_UPS_CACHE", entry);
        log("putStore size="+cache.size() + " " + name + "@" + this.hashCode());
    }

    public void clear(){
        // Removes every entry at once, and the store stays usable afterwards.
        cache.evictAll();
    }

    public void remove(String vid) {
        // A vid that is absent does nothing; a present entry is reported before it is removed.
        if(cache != null && cache.get(vid) != null) {
            UpsCacheReporter.reportCache("REMOVE_CACHE_ERROR", cache.get(vid));
            cache.remove(vid);
        }
    }
}
