/*
 * Copies the SdkVideoInfo's fields, and those of the PlayVideoInfo it carries, into a new
 * PlayerAdModel for the ad requests.
 */
package com.youku.player.util;

import android.content.Context;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.xadsdk.playerad.model.PlayerAdModel;

/**
 * Describes the video about to play for the ad requests.
 */
public class AdModelUtil {

    public static PlayerAdModel buildPlayerAdModel(Context context, SdkVideoInfo videoInfo) {
        PlayerAdModel model = new PlayerAdModel();
        // A null video info still gives an empty model, so this method never returns null.
        if (videoInfo == null) {
            return model;
        }
        PlayVideoInfo playVideoInfo = videoInfo.getPlayVideoInfo();
        model.setVideoId(videoInfo.getVid())
            .setShowId(videoInfo.getShowId())
            .setQuality(videoInfo.getCurrentQuality())
            .setCachedVideo(videoInfo.isCached())
            .setVip(videoInfo.isVip());
        // Session, live id, offline and full-screen flags come only from the play info; without it
        // they keep the model's defaults.
        if (playVideoInfo != null) {
            model.setSessionId(playVideoInfo.getSessionId())
                .setLiveId(playVideoInfo.getLiveId())
                .setOfflineVideo(playVideoInfo.isLocal())
                .setFullVideo(playVideoInfo.isFullScreen());
        }
        return model;
    }
}
