package com.youku.vpm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * When the steps of a play happened (ms), by step name, in the order they were first recorded.
 */
public class TimestampRecorder {

    private final Map<String, Long> timestamps = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    public void record(String step) {
        timestamps.put(step, System.currentTimeMillis());
    }

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }
}
