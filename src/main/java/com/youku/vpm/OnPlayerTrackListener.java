package com.youku.vpm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Told of the events of a play's statistics; a listener overrides the events it wants.
 */
public abstract class OnPlayerTrackListener {

    /** The values an event carries, by key. */
    public static class TrackEvent {
        final Map<String, Object> values = new ConcurrentHashMap<>();

        public TrackEvent() {
        }

        public TrackEvent(Map<String, ?> values) {
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }

        /** A null key or value is not kept. */
        public void put(String key, Object value) {
            if (key != null && value != null) {
                values.put(key, value);
            }
        }

        public Object getValue(String key) {
            return key == null ? null : values.get(key);
        }

        public String getString(String key) {
            Object value = getValue(key);
            return value != null ? String.valueOf(value) : null;
        }

        /** Null when the key is missing or its value is no number. */
        public Double getDouble(String key) {
            Object value = getValue(key);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value instanceof String) {
                try {
                    return Double.valueOf((String) value);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
    }

    public void onTrackEvent(ITrack track, String event, TrackEvent trackEvent) {
    }
}
