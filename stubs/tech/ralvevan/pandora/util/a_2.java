// Stand-in for the view-inspector debug library's in-memory data cache (outside code, not served by any registry).
package tech.ralvevan.pandora.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    /** The data handed on most recently, for a page that reads it without a key. */
    public static Object XZ;

    private static final a_2 instance = new a_2();
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static a_2 a() {
        return instance;
    }

    /** Stores value under key; a null key or value stores nothing. */
    public void j(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public Object s(String key) {
        return key == null ? null : cache.get(key);
    }

    public void delete(String key) {
        if (key != null) {
            cache.remove(key);
        }
    }
}
