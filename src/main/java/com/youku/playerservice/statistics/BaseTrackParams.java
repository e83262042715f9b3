/*
 * Fills the string and numeric statistics maps from a shared Track and an optional
 * PlayerVideoInfo. Session-wide fields come from the Track, and per-video fields are added only
 * when a PlayerVideoInfo is given.
 */
package com.youku.playerservice.statistics;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;

import java.util.Map;

public class BaseTrackParams {

    protected final Track track;

    public BaseTrackParams(Track track) {
        this.track = track;
    }

    /**
     * With a null playerVideoInfo only the session fields are written, plus a videoFormat built
     * from the Track's quality level with no Dolby type.
     */
    public void putStringParams(PlayerVideoInfo playerVideoInfo, Map<String, String> args) {
        args.put("vvId", track.getVvId());
        args.put("playerSource", track.getPlayerSource());
        args.put("vvSource", track.getPlayVideoInfo().getString("vvSource"));
        args.put("mediaType", StatisticsReporter.getMediaType(track.getPlayVideoInfo()));
        args.put("isVip", getTrack().getVipStatus());
        args.put("deviceChip", StatisticsReporter.getDeviceChip(getTrack().getContext()));
        if (playerVideoInfo != null) {
            args.put("vid", playerVideoInfo.getVid());
            args.put("showId", playerVideoInfo.getShowId());
            args.put("psid", StatisticsReporter.getPsid(playerVideoInfo.getSdkVideoInfo()));
            args.put("playWay", StatisticsReporter.getPlayWay(track, playerVideoInfo.getSdkVideoInfo()));
            args.put("streamType", StatisticsReporter.getStreamType(playerVideoInfo));
            args.put("isAuto", StatisticsReporter.isAuto(playerVideoInfo.getPlayVideoInfo()) ? "1" : "0");
            args.put("drmType", StatisticsReporter.getDrmType(playerVideoInfo.getSdkVideoInfo()));
            // A missing SdkVideoInfo leaves dolbyType null and makes videoFormat use no Dolby
            // type.
            args.put("dolbyType", playerVideoInfo.getSdkVideoInfo() == null ? null : playerVideoInfo.getSdkVideoInfo().getDolbyStreamType());
            args.put("videoFormat", StatisticsReporter.getVideoFormat(playerVideoInfo.getQuality(), (playerVideoInfo.getSdkVideoInfo() != null ? playerVideoInfo.getSdkVideoInfo().getDolbyStreamType() : null)));
        } else {
            args.put("videoFormat", StatisticsReporter.getVideoFormat(track.getPlayVideoInfo().getQualityLevel(), null));
        }
    }

    public void putNumericParams(PlayerVideoInfo playerVideoInfo, Map<String, Double> args) {
        PlayVideoInfo videoInfo = track.getPlayVideoInfo();
        // Duration is 0.0 when there is no player info.
        args.put("videoPlayDuration", playerVideoInfo != null ? ((double) playerVideoInfo.getDuration()) : 0.0);
        args.put("feedType", videoInfo.getDouble("feedMode", 0.0));
        // Defaults to 1.0 when there is no player or it reports a speed of 0.0, so the reported
        // speed is never zero.
        double speedX = 1.0;
        if (track.getPlayer() != null) {
            double value = track.getPlayer().getPlaySpeed();
            if (value != 0.0) {
                speedX = value;
            }
        }
        args.put("speedX", speedX);
    }

    public Track getTrack() {
        return track;
    }

}
