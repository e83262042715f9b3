/*
 * Forwards playback milestones into TunnelBoringMachine. The constructor registers this object on
 * the player's event bus and as a track-info listener, then starts the machine. reportEvent turns
 * "onePlay" track events with mediaType "0" into start and end calls keyed by vvId. onPlayerInfo
 * reports a jank of zero for one specific info code.
 */
package com.youku.player2.plugin.tunnel;

import com.velnotor.coremedia.tbm.TunnelBoringMachine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;

import java.util.Map;

public class TunnelStatsPlugin extends PlayerTrackInfo{
    private static transient IpChange $ipChange;
    private Player mPlayer;

    public TunnelStatsPlugin(final PlayerContext playerContext) {
        this.mPlayer = playerContext.getPlayer();
        playerContext.getEventBus().register((Object)this);
        this.mPlayer.getPlayerTrack().addPlayerTrackInfoListener((PlayerTrackInfo)this);
        TunnelBoringMachine.start();
    }

    @Override
    public void reportEvent(final String eventName, final PlayerTrackInfo.TrackProperties trackProperties) {
        if (AndroidInstantRuntime.support(TunnelStatsPlugin.$ipChange, "29616")) {
            TunnelStatsPlugin.$ipChange.ipc$dispatch("29616", new Object[] { this, eventName, trackProperties });
            return;
        }
        // vvId is read for every event and passed on unchanged, even when absent.
        final String vvId = trackProperties.getString("vvId");
        if ("onePlay".equals(eventName) && "0".equals(trackProperties.getString("mediaType"))) {
            if ("begin".equals(trackProperties.getString("playType"))) {
                final Double beginStage = trackProperties.getDouble("beginStage");
                // The null check comes before unboxing; only a begin stage of exactly 2.0 counts
                // as started, and other stages are ignored.
                if (beginStage != null && beginStage == 2.0) {
                    TunnelBoringMachine.onVideoStarted(vvId);
                }
            }
            else if ("end".equals(trackProperties.getString("playType"))) {
                TunnelBoringMachine.onVideoEnded(vvId);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(final Event event) {
        if (AndroidInstantRuntime.support(TunnelStatsPlugin.$ipChange, "29619")) {
            TunnelStatsPlugin.$ipChange.ipc$dispatch("29619", new Object[] { this, event });
            return;
        }
        final Map map = (Map)event.data;
        // Only info events whose what is 1003 and whose arg1 is 0 report a jank; every other
        // combination is ignored.
        if ((int)map.get("what") == 1003 && (int)map.get("arg1") == 0) {
            TunnelBoringMachine.onJank(0L);
        }
    }
}
