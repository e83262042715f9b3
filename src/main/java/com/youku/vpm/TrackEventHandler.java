package com.youku.vpm;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the events of a play's statistics (for example "onePlay" with its report fields).
 */
public abstract class TrackEventHandler {

    public abstract void onEvent(ITrack track, String event, EventData data);

    /** The fields of one event: texts and numbers by name. */
    public static class EventData {
        private final Map<String, String> strings = new HashMap<>();
        private final Map<String, Double> doubles = new HashMap<>();

        public EventData(Map<String, String> strings, Map<String, Double> doubles) {
            if (strings != null) {
                this.strings.putAll(strings);
            }
            if (doubles != null) {
                this.doubles.putAll(doubles);
            }
        }

        public String getString(String key) {
            return strings.get(key);
        }

        public Double getDouble(String key) {
            return doubles.get(key);
        }
    }
}
