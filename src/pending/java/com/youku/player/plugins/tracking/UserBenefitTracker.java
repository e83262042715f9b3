/*
 * Listens to the player's tracking events and, when a play begins, gathers ids from the event plus
 * token, error, warning, trial and timestamp fields from the current play info. It then hands them
 * to VipCommitter under the userBenefit module. The constructor registers the tracker with the
 * player's track, so creating an instance is enough to start receiving events. A static flag
 * shared by all instances records whether registration has been done, so the first report
 * registers the names and later ones only commit.
 */
package com.youku.player.plugins.tracking;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.upsplayer.module.Ups;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.vpm.ITrack;
import com.youku.vpm.PlayerTrackListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserBenefitTracker extends PlayerTrackListener {
    private static transient IpChange $ipChange = null;
    /**
     * Static, so every tracker instance shares it; it starts false and is set only in commit, once
     * VipCommitter reports that it registered.
     */
    private static Boolean benefitSent = false;
    private IPlayerService mPlayer;

    public UserBenefitTracker(IPlayerService player) {
        this.mPlayer = player;
        // Adding itself here lets events reach onTrackEvent as soon as the constructor returns. A
        // null player, or a null track, makes this line throw.
        this.mPlayer.getPlayerTrack().addPlayerTrackListener(this);
    }

    // Reports the user benefit statistics when a play begins.
    @Override // com.youku.vpm.PlayerTrackListener
    public void onTrackEvent(ITrack iTracker, String eventType, TrackData eventBus) {
        // When the instant-runtime hook accepts key 11436, the call is forwarded with this and the
        // arguments, and the body is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11436")) {
            ipChange.ipc$dispatch("11436", new Object[]{this, iTracker, eventType, eventBus});
        } else if ("onePlay".equals(eventType) && "begin".equals(eventBus.getValue("playType"))) {
            String vvId = eventBus.getValue("vvId");
            String psid = eventBus.getValue("psid");
            String vid = eventBus.getValue("vid");
            String showId = eventBus.getValue("showId");
            // Without play info nothing is reported at all, not even the ids already read from the
            // event.
            PlayInfo playInfo = this.mPlayer.getPlayInfo();
            if (playInfo != null) {
                String stoken = playInfo.getPlayerConfig().getString("stoken");
                PlayInfoResponse playInfoResponse = playInfo.getAudioType2();
                // These stay null unless the matching part of the response is present, and the
                // nulls are still put into the map below.
                String warnings = null;
                String upsTs = null;
                String upsCode = null;
                String upsMsg = null;
                String trial = null;
                if (playInfoResponse != null && playInfoResponse.getUpsResponse() != null) {
                    VideoInfo videoInfo = playInfoResponse.getUpsResponse().getVideoInfo();
                    if (videoInfo != null) {
                        if (videoInfo.getError() != null) {
                            // Concatenating with an empty string turns the values into text, so a
                            // null note reference becomes the text null rather than a null entry.
                            upsCode = videoInfo.getError().code + "";
                            upsMsg = videoInfo.getError().note + "";
                        }
                        warnings = videoInfo.getBResult();
                        // Trial is 1 when the video info carries a trial object and 0 otherwise;
                        // it stays null when there is no video info.
                        trial = videoInfo.getTrial() != null ? "1" : "0";
                        Ups ups = videoInfo.getUps();
                        if (ups != null) {
                            upsTs = ups.ups_ts + "";
                        }
                    }
                }
                // The LinkedHashMap keeps these ten keys in insertion order, and VipCommitter
                // copies that order into its dimension set when it registers.
                Map<String, String> data = new LinkedHashMap<>();
                data.put("vvId", vvId);
                data.put("psid", psid);
                data.put("vid", vid);
                data.put("showId", showId);
                data.put("stoken", stoken);
                data.put("upsCode", upsCode);
                data.put("upsMsg", upsMsg);
                data.put("warnings", warnings);
                data.put("trial", trial);
                data.put("upsTs", upsTs);
                // No measures are collected, so registration uses an empty measure set.
                commit(data, new HashMap<>());
            }
        }
    }

    private void commit(Map<String, String> data, Map<String, Double> measures) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11431")) {
            ipChange.ipc$dispatch("11431", new Object[]{this, data, measures});
        } else if (VipCommitter.commitVipStats("userBenefit", benefitSent.booleanValue(), data, measures)) {
            benefitSent = true;
        }
    }
}
