/*
 * Sends a background-state event containing only string fields, built fresh on each call. It adds
 * the shared string params, the current player status, and, when video info is present, the extras
 * and netm3s summaries. It then logs the map and commits it with an empty numeric map.
 */
package com.youku.playerservice.statistics.track;

import com.youku.playerservice.statistics.BaseTrackParams;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.data.ExtrasNetm3sInfo;
import com.youku.playerservice.statistics.proxy.StatsProxy;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.player.util.PlayerLog2;

import java.util.HashMap;
import java.util.Map;

public class OneBackgroundTrack extends BaseTrackParams {

    /**
     * Stays "prepare" until setStatus changes it. It is read only when a report is built.
     */
    public String status = "prepare";

    public OneBackgroundTrack(Track track) {
        super(track);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void reportBackground(PlayerVideoInfo pvi) {
        // This is a new map on each call, unlike the other tracks, which reuse a StatsProperties
        // record.
        Map<String, String> stringMap = new HashMap<>();
        putStringParams(pvi, stringMap);
        stringMap.put("playerStatus", status);
        //添加extras字段
        if (pvi != null) {
            stringMap.put("extras", track.getExtras(pvi).toString());

            //添加extras_netm3s_info字段
            if (pvi.getPlayVideoInfo() != null) {
                // This is built after the other fields have been put, so ExtrasNetm3sInfo receives
                // the filled stringMap.
                stringMap.put("extras_netm3s_info", new ExtrasNetm3sInfo(null, stringMap, pvi.getPlayVideoInfo(), pvi).toString());
            }
        }

        PlayerLog2.playLog("OneBackgroundTrack " + stringMap);
        // The event carries no numeric values, so an empty map is passed.
        StatsProxy.commitOneBackground(stringMap, new HashMap<String, Double>());
    }
}
