package com.youku.vpm;

/**
 * A track listener told when a play's track is made and of the monitor points it commits.
 */
public abstract class TrackCallback extends OnPlayerTrackListener {

    /** The values a monitor point commits. */
    public static class MonitorInfo extends TrackEvent {
    }

    public void onNewTrack(ITrack track) {
    }

    public void onMonitorPoint(ITrack track, String monitorPoint, MonitorInfo monitorInfo) {
    }
}
