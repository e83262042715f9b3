/*
 * Builds and sends the abnormal-play summary record, stats table 15, using the same merge order as
 * the detail track. Reporter dimensions come first, then the shared string params, then error and
 * language fields from the play info. For numbers, Reporter values are parsed to doubles, then the
 * shared numeric params are added. The StatsProperties object is fetched once at construction and
 * shared with reportOnce. Whatever reportOnce parses into it stays there and is sent with the next
 * summary.
 */
package com.youku.playerservice.statistics.track;

import com.youku.alixplayer.Reporter;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.BaseTrackParams;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.Iterator;
import java.util.Map;

public class PlayAbnormalSummaryTrack extends BaseTrackParams {

    /**
     * Set only after the first successful parse in reportOnce. It is never cleared, so later
     * errors are ignored for this instance.
     */
    private boolean sent;

    /**
     * This is a single instance reused by every report. Values from one call stay in its maps
     * unless a later call overwrites them.
     */
    private StatsProperties statsProperties;

    public PlayAbnormalSummaryTrack(Track track) {
        super(track);
        this.statsProperties = track.getStats(15);
    }

    public void reportAbnormalSummary(PlayerVideoInfo pvi) {
        final Map<String, String> stringMap = statsProperties.getStringValues();
        Reporter reporter = null;
        if (track.mPlayer!=null) {
            reporter = track.mPlayer.getCurrentReporter();
        }
        if (reporter!=null) {
            Map<String,String> ims = reporter.getAllDims(Reporter.MonitorTableName.PLAY_ABNORMAL_SUMMARY);
            if (ims!=null) {
                if (PlayerLog.DEBUG){
                    PlayerLog.d("PlayAbnormalSummary",ims.toString());
                }
                stringMap.putAll(ims);
            }
        }

        putStringParams(pvi, stringMap);

        // These three keys are written only when play info is present, with "" as the value when
        // the key is absent. The play info's "language" key is sent as playLanguage.
        if (pvi != null && pvi.getPlayVideoInfo() != null) {
            final PlayVideoInfo playVideoInfo = pvi.getPlayVideoInfo();
            stringMap.put("errorCode", playVideoInfo.getStringOrDefault("errorCode", ""));
            stringMap.put("setRecord", playVideoInfo.getStringOrDefault("setRecord", ""));
            stringMap.put("playLanguage", playVideoInfo.getStringOrDefault("language", ""));
        }

        final Map<String, Double> doubleMap = statsProperties.getDoubleValues();
        if (reporter!=null) {
            Map<String,String> ims = reporter.getAllValues(Reporter.MonitorTableName.PLAY_ABNORMAL_SUMMARY);
            if (ims!=null&&ims.size()>0) {
                if (PlayerLog.DEBUG){
                    PlayerLog.d("PlayAbnormalSummary",ims.toString());
                }
                try {
                    Iterator<String> it = ims.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            // A value that cannot be parsed, or is null, is skipped. The other
                            // keys are still added.
                            doubleMap.put(key, Double.parseDouble(ims.get(key)));
                        } catch (Exception e) {

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        putNumericParams(pvi, doubleMap);

        StatsProxy.commitPlayAbnormalSummary(stringMap, doubleMap);

        StatisticsReporter.record("PlayAbnormalSummary","PlayAbnormalSummary", stringMap, doubleMap);

    }


    // 只处理第一次传入的值
    public void reportOnce(String error) {
        if (sent) {
            return;
        }
        // If parse throws, sent stays false, so the next call tries again with its own error.
        statsProperties.parse(error);

        sent = true;
    }

}
