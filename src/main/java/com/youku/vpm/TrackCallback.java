package com.youku.vpm;

import java.util.HashMap;
import java.util.Map;

/**
 * A track listener told when a play's track is made and of the monitor points it commits.
 */
public abstract class TrackCallback extends OnPlayerTrackListener {

    /** The values a monitor point commits. */
    public static class MonitorInfo extends TrackEvent {

        /** The values that are no numbers, as text, by key. */
        public Map<String, String> getDimensions() {
            Map<String, String> dimensions = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (!(entry.getValue() instanceof Number)) {
                    dimensions.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return dimensions;
        }

        /** The values that are numbers, by key. */
        public Map<String, Double> getMeasures() {
            Map<String, Double> measures = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() instanceof Number) {
                    measures.put(entry.getKey(), ((Number) entry.getValue()).doubleValue());
                }
            }
            return measures;
        }
    }

    public void onNewTrack(ITrack track) {
    }

    public void onMonitorPoint(ITrack track, String monitorPoint, MonitorInfo monitorInfo) {
    }
}
