package com.youku.vpm;

/**
 * A track listener that is also told of the monitor points a play commits.
 */
public abstract class BasePlayerTrackListener extends OnPlayerTrackListener {

    /** The values of a track event. */
    public static class TrackData extends TrackEvent {
    }

    /** The values a monitor point commits. */
    public static class MonitorData extends TrackEvent {
    }

    public void onTrackEvent(ITrack track, String event, TrackData trackData) {
    }

    public void onMonitorPoint(ITrack track, String monitorPoint, MonitorData monitorData) {
    }
}
