/*
 * Keeps a process-wide map from show id to raw JSON. Entries are added or replaced, and removed,
 * while holding a lock on the map itself.
 */
package com.youku.player2.arch.po.cache3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonCache {

    private static Map<String, JSONObject> infos = new HashMap<>();

    public static void putInfo(String showId, JSONObject info) {
        synchronized (infos) {
            infos.put(showId, info);
        }
    }

    public static void removeInfo(String showId) {
        synchronized (infos) {
            infos.remove(showId);
        }
    }
}
