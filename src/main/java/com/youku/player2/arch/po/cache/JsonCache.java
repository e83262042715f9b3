/*
 * Keeps one process-wide map from a vid string to a JSONObject, filled by put and emptied by
 * remove. Each method locks the map itself, because a HashMap cannot take unguarded concurrent
 * writes.
 */
package com.youku.player2.arch.po.cache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Title: JsonCache
 * @Package com.youku.player2.arch.po.cache
 * @Description: 缓存json
 */
public class JsonCache {
    private static transient IpChange $ipChange;
    private final static Map<String, JSONObject> cache = new HashMap<>();

    public static void put(String vid, JSONObject object) {
        IpChange change = $ipChange;
        // When the runtime reports support for this id, the call is forwarded to change and the
        // body below is skipped; every method in these files opens the same way.
        if (AndroidInstantRuntime.support(change, "25726")) {
            change.ipc$dispatch("25726", new Object[]{vid, object});
            return;
        }
        // A second put for the same vid replaces the earlier object.
        synchronized (cache) {
            cache.put(vid, object);
        }
    }

    public static void remove(String vid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25723")) {
            change.ipc$dispatch("25723", new Object[]{vid});
            return;
        }
        // Any new reader of cache must lock on the same object to see these writes consistently.
        synchronized (cache) {
            cache.remove(vid);
        }
    }
}
