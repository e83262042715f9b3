package com.fenvevo.android;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the media engine takes per step on this device. Each key gathers the count, total, worst
 * and, where a limit was set with setConfig, how many times it went over.
 */
public class OscarDeviceInfo {
    private static class Stat {
        long count;
        long totalNs;
        long maxNs;
        long overCount;
    }

    /** One event for the tracker: a name and its values as text. */
    public static class TrackEvent {
        public final String name;
        private final Map<String, String> values = new LinkedHashMap<>();

        public TrackEvent(String name) {
            this.name = name;
        }

        public TrackEvent put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Map<String, String> toMap() {
            return new HashMap<>(values);
        }
    }

    private static final Map<String, Stat> sStats = new HashMap<>();
    private static final Map<String, Long> sLimits = new HashMap<>();

    /** Sets the limit, in nanoseconds, that a step's time counts against. */
    public static synchronized void setConfig(String key, long limitNs) {
        sLimits.put(key, limitNs);
    }

    public static synchronized void recordTime(String key, long ns) {
        Stat s = sStats.get(key);
        if (s == null) {
            s = new Stat();
            sStats.put(key, s);
        }
        s.count++;
        s.totalNs += ns;
        s.maxNs = Math.max(s.maxNs, ns);
        Long limit = sLimits.get(key);
        if (limit != null && ns > limit) {
            s.overCount++;
        }
    }

    /** The figures of one step, in milliseconds; null where it never ran. */
    public static synchronized TrackEvent getStat(String key) {
        Stat s = sStats.get(key);
        if (s == null) {
            return null;
        }
        TrackEvent e = new TrackEvent(key);
        e.put("count", String.valueOf(s.count));
        e.put("avg_ms", String.valueOf(s.count == 0 ? 0 : s.totalNs / s.count / 1000000));
        e.put("max_ms", String.valueOf(s.maxNs / 1000000));
        Long limit = sLimits.get(key);
        if (limit != null) {
            e.put("limit_ms", String.valueOf(limit / 1000000));
            e.put("over_count", String.valueOf(s.overCount));
        }
        return e;
    }

    /** The average time of every step, in milliseconds, with the device's model. */
    public static synchronized TrackEvent getSummary() {
        TrackEvent e = new TrackEvent("device_summary");
        e.put("model", android.os.Build.MODEL);
        e.put("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
        for (Map.Entry<String, Stat> en : sStats.entrySet()) {
            Stat s = en.getValue();
            e.put(en.getKey(), String.valueOf(s.count == 0 ? 0 : s.totalNs / s.count / 1000000));
        }
        return e;
    }
}
