/*
 * Records one playback event per call into the statistics record for table 7 and sends it through
 * StatsProxy and StatisticsReporter. Across calls it also counts how many events had type "1" and
 * how many of those were flagged successful, which callers read through the two getters.
 */
package com.youku.playerservice.statistics.track;

import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.Map;

public class EventTrack {

    private Track track;

    public EventTrack(Track track) {
        this.track = track;
    }

    /**
     * Running totals kept for the life of this instance. They are only changed inside trackEvent
     * and never reset here.
     */
    private double successCount;
    private double playCount;

    public void trackEvent(String eventType, PlayerVideoInfo pvi) {
        // Each event fills the record of table 7 (EMSGTABLEID_ONEEVENT).
        StatsProperties statsProperties = track.getStats(7);
        final Map<String, String> stringMap = statsProperties.getStringValues();
        track.fillDimensions(stringMap, pvi);
        stringMap.put("vvId", track.getVvId());
        stringMap.put("playerSource", track.getPlayerSource());
        stringMap.put("mediaType", StatisticsReporter.getMediaType(track.getPlayVideoInfo()));
        stringMap.put("eventType", eventType);
        final Map<String, Double> doubleMap = statsProperties.getDoubleValues();
        // When the play info has no feedMode, feedType is sent as 0.
        doubleMap.put("feedType", track.getPlayVideoInfo().getDouble("feedMode", (double) 0));
        StatsProxy.commitOneEvent(stringMap, doubleMap);
        StatisticsReporter.record("OneEvent", eventType, stringMap, doubleMap);
        // Only type "1" events are counted. For example, calls with "1", "2", "1" leave playCount
        // at 2.
        if ("1".equals(eventType)) {
            playCount += 1d;

            // This reads isSuccess by unboxing, so the record for table 7 must already hold that
            // key whenever eventType is "1".
            if (doubleMap.get("isSuccess") == 1d) {
                successCount += 1d;
            }
        }

    }

    public double getSuccessCount() {
        return successCount;
    }

    public double getPlayCount() {
        return playCount;
    }
}
