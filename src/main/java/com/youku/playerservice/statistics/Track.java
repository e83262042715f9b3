package com.youku.playerservice.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the statistics of one play: the steps it went through and when its stages happened.
 */
public class Track implements ITrack {

    /** Adds the extras of a play report of the given type. */
    public interface OnExtrasBuildCallback {
        void buildExtras(String playType, Map<String, String> extras);
    }

    private final List<String> trace = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Long> timestamps = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    @Override
    public void addTrace(String step) {
        if (step != null) {
            trace.add(step);
        }
    }

    @Override
    public void putTimestamp(String key, long time) {
        if (key != null) {
            timestamps.put(key, time);
        }
    }

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }
}
