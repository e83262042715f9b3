/*
 * Turns playback measurements into on-demand traffic statistics. Heartbeats report their CDN
 * download size directly and add it to a running total. When a play ends, only the part of the
 * final buffer size not yet covered by heartbeats is reported, so those two sources do not count
 * the same bytes twice. Ad traffic arrives separately as a parameter string and is reported as
 * parsed.
 */
package com.youku.player2.plugin.datatraffic;

import com.youku.data.traffic.DataTrafficStatistics;
import com.youku.data.traffic.StatisticsType;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.statistics.param.StringParams;

public class DataTrafficReporter {

    /**
     * Sum of heartbeat sizes reported by this instance; it is read, never reset, at the end of a
     * play.
     */
    private double accumulatedBytes;

    public void reportPlayEvent(String eventName, PlayerTrackInfo.TrackProperties properties) {
        if ("playHeartbeat".equals(eventName)) {
            Double CDNDownloadSize = properties.getDouble("CDNDownloadSize");
            if (CDNDownloadSize != null && CDNDownloadSize > 0) {
                // The fraction is dropped, e.g. 2048.7 reports 2048, and the total grows by the
                // same truncated value.
                long percent = CDNDownloadSize.longValue();
                DataTrafficStatistics.stat(StatisticsType.PLAYER_ON_DEMAND,percent);
                accumulatedBytes = accumulatedBytes + percent;
                PlayerLog.d("DataTrafficTrack"," stat playHeartbeat total:"+percent);
            }
        }else if("onePlay".equals(eventName)){
            String playType = properties.getString("playType");
            if("end".equals(playType)){
                Double totalDownloadBufferSize = properties.getDouble("totalDownloadBufferSize");
                if (totalDownloadBufferSize != null && totalDownloadBufferSize > 0) {
                    // The end size is scaled by 1000 before the heartbeat total is subtracted,
                    // e.g. 50.0 with 30000 already counted reports 20000. If heartbeats already
                    // cover it, v is not positive and nothing is reported.
                    double v = totalDownloadBufferSize * 1000 - accumulatedBytes;
                    if(v > 0){
                        long percent = (long) (v);
                        DataTrafficStatistics.stat(StatisticsType.PLAYER_ON_DEMAND,percent);
                        PlayerLog.d("DataTrafficTrack"," stat onePlay total:"+percent);
                    }
                }
            }
        }
    }

    public void stat(String s) {
        StringParams info = new StringParams(String.valueOf(s));
        String adIncome = info.getValue("adIncome");
        long bytes = 0;
        // If adIncome is missing or not a number, the parse fails, the trace is printed and 0
        // bytes is still reported.
        try {
            bytes = Long.parseLong(adIncome);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataTrafficStatistics.stat(StatisticsType.PLAYER_ON_DEMAND,bytes);
        PlayerLog.d("DataTrafficTrack"," stat ad total:"+bytes);

    }
}
