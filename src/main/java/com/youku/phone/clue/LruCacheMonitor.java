/*
 * Keeps spans keyed by trace id in a concurrent map and, once cleanup is scheduled, prunes that
 * map every five minutes. putCache, getCache, removeCache and values give direct access to the
 * map. scheduleCleanup starts a self-repeating task that reports a hit for each cached span and
 * drops spans started more than five minutes ago, unless their name is white-listed for their
 * scene. The white list is stored in ClueConfigDatabase: updateConfig rewrites it from JSON, and
 * loadWhiteList reads it into memory the first time a cleanup pass meets a cached span.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LruCacheMonitor {

    /**
     * The map is static, yet each constructor call replaces it with a fresh empty map, so all
     * instances share whichever map was created last.
     */
    private static Map<String, Span> caches;
    private Map<String, List<String>> sceneWhiteLists;
    /**
     * Stops the same instance from starting a second repeating cleanup task.
     */
    private boolean cleanupScheduled = false;

    public LruCacheMonitor() {
        caches = new ConcurrentHashMap<>();
    }

    void scheduleCleanup() {
        // Nothing is scheduled while the unknown-queue switch is off; a later call can still start
        // the task once the switch turns on.
        if (ScenesManager.unKnowQueueOpen.get() && !cleanupScheduled) {
            cleanupScheduled = true;
            // 每五分钟清理一次历史缓存
            AsyncExecutorHolder.executeDelay(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> dimension = new HashMap<>();
                    dimension.put("yc_lruCacheSize", caches.size() + "");
                    for (String key : caches.keySet()) {
                        Span span = caches.get(key);
                        if (span == null) {
                            continue;
                        }
                        if (sceneWhiteLists == null) {
                            loadWhiteList();
                        }
                        boolean ignoreCleanup = isInWhiteList(span);
                        dimension.put("yc_name", span.name);
                        dimension.put("yc_cacheWhiteList", ignoreCleanup + "");
                        // A copy is sent because the same dimension map is reused and overwritten
                        // for the next span.
                        Reporter.sendSdkHit(new HashMap<>(dimension));
                        if (ignoreCleanup) {
                            continue;
                        }

                        final long duration = ClueUtils.currentTime() - span.startTime;
                        // 300000 ms is five minutes, measured from the span's start time. For
                        // example, a span started 310 s ago is removed, while one started 290 s
                        // ago is kept until a later pass.
                        if (duration > 300000L) {
                            if (ClueConfig.isDebug()) {
                                Log.e("Clue", "LRUCache remove " + span.name
                                        + " interval " + duration/1000 + "s");
                            }
                            caches.remove(key);
                        }
                    }
                    // 再来一次
                    AsyncExecutorHolder.executeDelay(this, 300000L);
                }
            }, 300000L);
        }
    }

    private void loadWhiteList() {
        sceneWhiteLists = ClueConfigDatabase.getInstance().queryLruCacheWhiteList(null, null);
        if (ClueConfig.isDebug()) {
            StringBuilder builder = new StringBuilder();
            for (String key : sceneWhiteLists.keySet()) {
                builder.append(key).append(": ");
                List<String> whiteList = sceneWhiteLists.get(key);
                for (String whiteCase : whiteList) {
                    builder.append(whiteCase).append("、");
                }
            }
            Log.e("Clue", "LRUCacheWhiteList " + builder);
        }
    }

    static void updateConfig(String cacheWhiteList) {
        // The stored white list is cleared first. If clearing fails, nothing new is saved, and a
        // null input leaves the list empty.
        boolean clear = ClueConfigDatabase.getInstance().clearLruCacheWhiteList();
        if (!clear) {
            return;
        }
        if (cacheWhiteList == null) {
            return;
        }
        try {
            // Expects an array of objects, each holding a scene string and a cacheWhiteList array
            // of span names; empty names are dropped.
            JSONArray array = JSONArray.parseArray(cacheWhiteList);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String scene = object.getString("scene");
                JSONArray whiteLists = object.getJSONArray("cacheWhiteList");
                List<String> whiteList = new ArrayList<>();
                for (int j = 0; j < whiteLists.size(); j++) {
                    String white = whiteLists.getString(j);
                    if (!TextUtils.isEmpty(white)) {
                        whiteList.add(white);
                    }
                }
                ClueConfigDatabase.getInstance().saveLruCacheWhiteList(scene, whiteList, null);
            }
        } catch (Exception e) {
            Log.d("Clue", "updateConfig exception", e);
        }
    }

    private boolean isInWhiteList(Span span) {
        // White lists are looked up by the span's scene and matched against the span's name.
        List<String> whiteLists = sceneWhiteLists.get(span.scenes);
        if (whiteLists == null || whiteLists.isEmpty()) {
            return false;
        }
        return whiteLists.contains(span.name);
    }

    public void putCache(String traceId, Span span) {
        if (TextUtils.isEmpty(traceId) || span == null) {
            return;
        }
        caches.put(traceId, span);
    }

    public Span getCache(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return caches.get(traceId);
    }

    public Span removeCache(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return caches.remove(traceId);
    }

    public Collection<Span> values() {
        return caches.values();
    }
}
