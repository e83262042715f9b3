package com.youku.upsplayer.module;

import java.util.Map;

/**
 * A cached UPS answer: the raw and parsed play info, the request it answered and its stats.
 */
public class VideoCacheInfo {
    public String videoInfoStr;
    public VideoInfo videoInfo;
    public String errorCode;
    public String langeCode;
    public int requestQuality;
    public String qsid;
    public String r1;
    public String cacheTag;
    private Map<String, String> upsStatsMap;

    public Map<String, String> getUpsStatsMap() {
        return upsStatsMap;
    }

    public void setUpsStatsMap(Map<String, String> upsStatsMap) {
        this.upsStatsMap = upsStatsMap;
    }
}
