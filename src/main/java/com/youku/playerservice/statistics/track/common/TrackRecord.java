package com.youku.playerservice.statistics.track.common;

import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * One change during a play (a seek, a quality switch): from where to where, in which player state,
 * whether it worked and what it cost. Committed into the play's record of the table given.
 */
public class TrackRecord {

    public String fromPosition;
    public String toPosition;
    public String playerStatus;
    public String isSuccess;
    public long costTime;
    public long duration;

    public void commit(int tableId, String type, String event, Track track, PlayerVideoInfo playerVideoInfo) {
        Map<String, String> strings = new HashMap<>();
        track.fillDimensions(strings, playerVideoInfo);
        strings.put("vvId", track.getVvId());
        strings.put("playerSource", track.getPlayerSource());
        strings.put("type", type);
        strings.put("event", event);
        strings.put("fromPosition", fromPosition);
        strings.put("toPosition", toPosition);
        strings.put("playerStatus", playerStatus);
        strings.put("isSuccess", isSuccess);
        Map<String, Double> doubles = new HashMap<>();
        doubles.put("costTime", (double) costTime);
        doubles.put("duration", (double) duration);

        StatsProperties record = track.getStats(tableId);
        record.getStringValues().putAll(strings);
        record.getDoubleValues().putAll(doubles);
        track.commit(event, strings, doubles);
        StatisticsReporter.commit(event, type, strings, doubles);
    }
}
