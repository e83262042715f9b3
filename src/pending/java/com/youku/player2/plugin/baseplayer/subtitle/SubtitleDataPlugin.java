/*
 * Reports subtitle failures when a playback ends. The constructor registers this object with the
 * player's track so that reportTrack is called for track events. reportTrack acts only when the
 * remote config flag alisubtitle_vpm/enable_new_vpm equals "1" and the event is an "onePlay"
 * action whose playType is "end". It then builds a dimension map and commits a "SubtitleEvent"
 * only when the video info says subtitles are unsupported (-1001) or the first subtitle URL is
 * empty (-2001).
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.statistics.proxy.StatsProxy;

import java.util.HashMap;
import java.util.Map;

public class SubtitleDataPlugin extends PlayerTrackInfo {
    private static transient /* synthetic */ IpChange $ipChange = null;
    private Player mPlayer;

    public SubtitleDataPlugin(PlayerContext playerContext) {
        this.mPlayer = playerContext.getPlayer();
        // Registration happens during construction, so the player context must already hold a
        // player with a track.
        this.mPlayer.getPlayerTrack().addPlayerTrackInfoListener(this);
    }

    @Override
    public void reportTrack(Track playTrack, String action, PlayerTrackInfo.TrackProperties trackProperties) {
        if (AndroidInstantRuntime.support($ipChange, "29126")) {
            $ipChange.ipc$dispatch("29126", new Object[]{this, playTrack, action, trackProperties});
        } else if ("1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("alisubtitle_vpm", "enable_new_vpm", "0"))) {
            // Only the end of a single play is inspected; start and other track actions are
            // ignored.
            if ("onePlay".equals(action) && "end".equals(trackProperties.getString("playType"))) {
                PlayerVideoInfo info = this.mPlayer.getInfoProxy();
                Map<String, String> params = new HashMap<>();
                playTrack.fillDimensions(params, info);
                params.put("vvId", playTrack.getVvId());
                params.put("playerSource", playTrack.getPlayerSource());
                params.put("mediaType", StatisticsReporter.getMediaType(playTrack.getPlayVideoInfo()));
                // eventType, errorCode and URL are fixed values and are identical on every report.
                params.put("eventType", "1");
                params.put("errorCode", "0");
                params.put("URL", "");
                SdkVideoInfo sdkVideoInfo = this.mPlayer.getInfoProxy().getSdkVideoInfo();
                // With no SDK video info no sub error code is set, so nothing is reported.
                if (sdkVideoInfo != null) {
                    boolean isSupportSubtitle = sdkVideoInfo.isSupportSubtitle();
                    PlayerLog.d("SubtitleDataPlugin", "SubtitleDataPlugin AliSubtitle supportSubtitle: " + isSupportSubtitle);
                    if (!isSupportSubtitle) {
                        params.put("subErrorCode", "-1001");
                    } else {
                        String subTitlrUrl = sdkVideoInfo.getFirstSubtitleUrl();
                        PlayerLog.d("SubtitleDataPlugin", "SubtitleDataPlugin AliSubtitle url: " + subTitlrUrl);
                        if (TextUtils.isEmpty(subTitlrUrl)) {
                            // A supported video with an empty or null first subtitle URL counts as
                            // a failure with its own code.
                            params.put("subErrorCode", "-2001");
                        }
                    }
                }
                // A play whose subtitle is supported and has a URL produces no event at all, so
                // only failures are committed.
                if (params.containsKey("subErrorCode")) {
                    // The measures map starts empty and goes through StatsProxy.addCommonStats
                    // together with the dimensions before the commit.
                    HashMap<String, Double> points = new HashMap<>();
                    StatsProxy.addCommonStats(params, points);
                    StatisticsReporter.commit("SubtitleEvent", "", params, points);
                }
            }
        }
    }
}
