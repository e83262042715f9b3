package com.youku.alixplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's statistics of one play: dimensions and values per monitor table. The stand-in engine
 * measures nothing, so the tables stay empty.
 */
public class Reporter {

    public enum MonitorTableName {
        ONE_PLAY,
        PLAY_ABNORMAL_SUMMARY,
        PLAY_ABNORMAL_DETAIL
    }

    private final Map<MonitorTableName, Map<String, String>> mDims = new HashMap<>();
    private final Map<MonitorTableName, Map<String, String>> mValues = new HashMap<>();

    public Map<String, String> getAllDims(MonitorTableName table) {
        return new HashMap<>(table(mDims, table));
    }

    public Map<String, String> getAllValues(MonitorTableName table) {
        return new HashMap<>(table(mValues, table));
    }

    private static Map<String, String> table(Map<MonitorTableName, Map<String, String>> all, MonitorTableName table) {
        Map<String, String> map = all.get(table);
        if (map == null) {
            map = new HashMap<>();
            all.put(table, map);
        }
        return map;
    }
}
