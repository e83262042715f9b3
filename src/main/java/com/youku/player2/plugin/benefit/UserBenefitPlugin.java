/*
 * Reports a "userBenefit" statistic each time a play begins. The constructor registers the
 * instance as a track-info listener, and reportEvent acts only on "onePlay" events whose playType
 * is "begin". For those it gathers ids from the event, the stoken from the URL provider, and
 * error, warning, trial and timestamp fields from the current video info. commit passes them to
 * VipStatisticsCommitter, and a static flag shared by all instances records that dimension
 * registration has happened, so later commits skip it.
 */
package com.youku.player2.plugin.benefit;

import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.Ups;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserBenefitPlugin extends PlayerTrackInfo {

    /**
     * Becomes true only after commitVipStatistics reports that it registered; it is passed back on
     * every later commit so registration runs once for the whole class.
     */
    private static Boolean benefitCommitted = false;

    private Player mPlayer;
    private PlayerConfig mPlayerConfig;

    public UserBenefitPlugin(PlayerContext playerContext) {
        mPlayer = playerContext.getPlayer();
        mPlayerConfig = mPlayer.getPlayerConfig();
        // Registering here means reportEvent can be called as soon as construction finishes.
        mPlayer.getPlayerTrack().addPlayerTrackInfoListener(this);
    }

    @Override
    public void reportEvent(String event, PlayerTrackInfo.TrackProperties params) {
        if ("onePlay".equals(event) && "begin".equals(params.getString("playType"))) {
            String vvId = params.getString("vvId");
            String psid = params.getString("psid");
            String vid = params.getString("vid");
            String showId = params.getString("showId");
            // The provider's result is cast to String, so a non-string value throws
            // ClassCastException.
            String stoken = (String) mPlayerConfig.getUrlProvider().call("stoken");

            // Each of these stays null when the video info, its error or its Ups object is absent,
            // and the null values are still put into the map.
            String upsCode = null;
            String upsMsg = null;
            String warnings = null;
            String trial = null;
            String upsTs = null;
            SdkVideoInfo playerInfo = mPlayer.getVideoInfo();
            if (playerInfo != null) {
                VideoInfo videoInfo = playerInfo.getVideoInfo();
                if (videoInfo != null) {
                    PlayError error = videoInfo.getError();
                    if (error != null) {
                        // String concatenation turns code and note into strings, whatever their
                        // declared types.
                        upsCode = "" + error.code;
                        upsMsg = "" + error.note;
                    }

                    warnings = videoInfo.getBResult();

                    // Any non-null trial object gives "1"; null gives "0".
                    trial = videoInfo.getTrial() == null ? "0" : "1";

                    Ups ups = videoInfo.getUps();
                    if (ups != null) {
                        upsTs = "" + ups.ups_ts;
                    }
                }
            }

            // The insertion order matters because the committer copies these keys into a
            // LinkedHashSet, so the dimensions are registered in this order.
            Map<String, String> keyParams = new LinkedHashMap<>();
            keyParams.put("vvId", vvId);
            keyParams.put("psid", psid);
            keyParams.put("vid", vid);
            keyParams.put("showId", showId);
            keyParams.put("stoken", stoken);
            keyParams.put("upsCode", upsCode);
            keyParams.put("upsMsg", upsMsg);
            keyParams.put("warnings", warnings);
            keyParams.put("trial", trial);
            keyParams.put("upsTs", upsTs);

            // Left empty but not null, because the committer rejects a null map and logs instead
            // of committing.
            Map<String, Double> measureParams = new HashMap<>();

            commit(keyParams, measureParams);
        }
    }

    private void commit(Map<String, String> keyParams, Map<String, Double> measureParams) {
        // Returns true only on the call that actually registered.
        if (VipStatisticsCommitter.commitVipStatistics(
                "userBenefit", benefitCommitted, keyParams, measureParams)) {
            benefitCommitted = true;
        }
    }

}
