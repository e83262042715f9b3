package com.youku.playerservice.statistics.track.seek;

import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of one seek: from where to where, how it ended, what it cost, the server and buffer
 * it had and the trace of the player's messages during it. Sent as one event of the play.
 */
public class SeekReport {

    private final Track track;

    public String fromPosition;
    public String seekTo;
    public String playerStatus;
    public String seekCost;
    public String seekResult;
    public String url;
    public String cdnIp;
    public String info;
    public String trace;
    public String bufferDuration;
    public String bufferSize;

    public SeekReport(Track track) {
        this.track = track;
    }

    public void report(PlayerVideoInfo playerVideoInfo) {
        Map<String, String> strings = new HashMap<>();
        track.fillDimensions(strings, playerVideoInfo);
        strings.put("vvId", track.getVvId());
        strings.put("playerSource", track.getPlayerSource());
        strings.put("fromPosition", fromPosition);
        strings.put("seekTo", seekTo);
        strings.put("playerStatus", playerStatus);
        strings.put("seekCost", seekCost);
        strings.put("seekResult", seekResult);
        strings.put("url", url);
        strings.put("cdnIp", cdnIp);
        strings.put("info", info);
        strings.put("trace", trace);
        strings.put("bufferDuration", bufferDuration);
        strings.put("bufferSize", bufferSize);
        StatsProxy.commitOneEvent(strings, new HashMap<String, Double>());
    }
}
