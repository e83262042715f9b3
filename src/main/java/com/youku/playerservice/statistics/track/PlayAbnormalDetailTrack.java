/*
 * Builds and sends the abnormal-play detail record, which is stats table 14. String dimensions
 * come first from the player's current Reporter and then from the shared track params. Numeric
 * values come from the Reporter's values, parsed to doubles, and then from the shared numeric
 * params. The filled maps are committed through StatsProxy and then recorded locally under the
 * name "PlayAbnormalDetail". With no player or no Reporter, only the shared params are filled.
 */
package com.youku.playerservice.statistics.track;

import com.youku.alixplayer.Reporter;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.BaseTrackParams;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.Iterator;
import java.util.Map;

public class PlayAbnormalDetailTrack extends BaseTrackParams {

    public PlayAbnormalDetailTrack(Track track) {
        super(track);
    }

    public void reportAbnormalDetail(PlayerVideoInfo pvi) {
        // The record is fetched on each call, so any values already in it are carried into this
        // report unless overwritten.
        StatsProperties statsProperties = getTrack().getStats(14);
        final Map<String, String> stringMap = statsProperties.getStringValues();
        Reporter reporter = null;
        if (track.mPlayer!=null) {
            reporter = track.mPlayer.getCurrentReporter();
        }
        if (reporter!=null) {
            Map<String,String> ims = reporter.getAllDims(Reporter.MonitorTableName.PLAY_ABNORMAL_DETAIL);
            if (ims!=null) {
                if (PlayerLog.DEBUG){
                    PlayerLog.d("PlayAbnormalDetail",ims.toString());
                }
                stringMap.putAll(ims);
            }
        }

        // This runs after the Reporter merge, so if it writes a key the Reporter also supplied,
        // the later write wins.
        putStringParams(pvi, stringMap);

        final Map<String, Double> doubleMap = statsProperties.getDoubleValues();

        if (reporter!=null) {
            Map<String,String> ims = reporter.getAllValues(Reporter.MonitorTableName.PLAY_ABNORMAL_DETAIL);
            if (ims!=null&&ims.size()>0) {
                if (PlayerLog.DEBUG){
                    PlayerLog.d("PlayAbnormalDetail",ims.toString());
                }
                try {
                    Iterator<String> it = ims.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            // Each value is parsed on its own, and one that fails is skipped. For
                            // example, "12.5" becomes 12.5, while "abc" or a null value is left
                            // out without stopping the loop.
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

        // The commit goes first, then the same maps are recorded locally for inspection.
        StatsProxy.commitPlayAbnormalDetail(stringMap, doubleMap);

        StatisticsReporter.record("PlayAbnormalDetail","PlayAbnormalDetail", stringMap, doubleMap);

    }
}
