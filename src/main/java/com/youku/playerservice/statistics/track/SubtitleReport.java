/*
 * Builds and sends one subtitle statistics event. The track's shared stats record is filled with
 * playback dimensions, session identifiers and a fixed event type. The filled maps go first to the
 * proxy hook and then out as a "SubtitleEvent" stat.
 */
package com.youku.playerservice.statistics.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.Map;

public class SubtitleReport {
    private static transient IpChange $ipChange;
    private Track track;

    public SubtitleReport(Track track) {
        this.track = track;
    }

    public void reportSubtitleEvent(PlayerVideoInfo playerVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18336")) {
            ipChange.ipc$dispatch("18336", new Object[]{this, playerVideoInfo});
            return;
        }
        // Both maps below belong to the track's record of table 13, so the proxy and the reporter
        // see the same maps.
        StatsProperties properties = this.track.getStats(13);
        Map<String, String> stringValues = properties.getStringValues();
        // fillDimensions runs before the explicit puts below, so any same-named keys it writes are
        // overwritten by them.
        this.track.fillDimensions(stringValues, playerVideoInfo);
        stringValues.put("vvId", this.track.getVvId());
        stringValues.put("playerSource", this.track.getPlayerSource());
        stringValues.put("mediaType", StatisticsReporter.getMediaType(this.track.getPlayVideoInfo()));
        stringValues.put("eventType", "1");
        Map<String, Double> doubleValues = properties.getDoubleValues();
        // Read from the "feedMode" entry of the play video info, defaulting to 0.0 when that entry
        // is absent.
        doubleValues.put("feedType", this.track.getPlayVideoInfo().getDouble("feedMode", 0.0d));
        // The proxy gets the same map instances that are sent next, so anything it writes into
        // them goes out with the stat.
        StatsProxy.onSubtitleEvent(stringValues, doubleValues);
        StatisticsReporter.sendStat("SubtitleEvent", "", stringValues, doubleValues);
    }
}
