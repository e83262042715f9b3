/*
 * Watches a VOD stream whose video features include "live2vod_updating" and switches it to
 * live-to-VOD playback near the end of its known duration. The switch sets "doPlayLive2Vod" to "1"
 * in the play params and runs the player action of the same name. playIfUpdated compares two
 * play-info responses and runs the callback only when the second reports a longer video. If the
 * video is not longer, it logs an error instead.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;

import com.youku.playerservice.axp.PlayerController;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.upsplayer.module.VideoInfo;

import java.util.Arrays;
import java.util.HashMap;

public class Live2VodModule {
    public Live2VodModule(Context context, PlayerController player) {
        mContext = context;
        mPlayerService = player;
    }

    /**
     * Uses the current play info on each call, so a new play info without the flag can trigger a
     * switch again.
     */
    public void onPositionChange(int position) {
        PlayInfo playInfo = mPlayerService.getPlayInfo();
        if(shouldSwitchToVod(playInfo, position)) {
            switchToVod(playInfo);
        }
    }
    public void playIfUpdated(PlayInfoResponse playInfoRsp0, PlayInfoResponse playInfoRsp1, Callback callback) {
        if(isLiveUpdated(playInfoRsp0, playInfoRsp1)) {
            callback.doPlay();
        } else {
            AxpLog.loge("Live2VodModule", "直转点数据不更新！！！！！");
        }
    }

    private void switchToVod(PlayInfo playInfo) {
        // Setting the flag before the action makes later position updates fail the check in
        // shouldSwitchToVod, so the switch fires once per play info.
        playInfo.getPlayParams().put("doPlayLive2Vod", "1");
        mPlayerService.doAction("doPlayLive2Vod", new HashMap());
    }

    /**
     * Returns false when either response, its ups info or its video info is null.
     */
    private static boolean isLiveUpdated(PlayInfoResponse playInfoRsp0, PlayInfoResponse playInfoRsp1) {
        boolean updated = false;
        VideoInfo videoInfo0 = null;
        VideoInfo videoInfo1 = null;
        if (playInfoRsp0 != null && playInfoRsp0.getUpsInfo() != null && playInfoRsp0.getUpsInfo().getVideoInfo() != null) {
            videoInfo0 = playInfoRsp0.getUpsInfo().getVideoInfo();
        }
        if (playInfoRsp1 != null && playInfoRsp1.getUpsInfo() != null && playInfoRsp1.getUpsInfo().getVideoInfo() != null) {
            videoInfo1 = playInfoRsp1.getUpsInfo().getVideoInfo();
        }
        if (videoInfo0 != null && videoInfo1 != null) {
            updated = isVideoLonger(videoInfo0, videoInfo1);
        }

        return updated;
    }

    /**
     * The comparison is strict, so 600 versus 630 seconds gives true and 600 versus 600 gives
     * false. An exception, such as a null getVideo(), gives false.
     */
    private static boolean isVideoLonger(VideoInfo videoInfo0, VideoInfo videoInfo1) {
        boolean isLonger = false;
        try {
            float seconds0 = videoInfo0.getVideo().seconds;
            float seconds1 = videoInfo1.getVideo().seconds;
            if (seconds1 > seconds0) {
                isLonger = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLonger;
    }

    private boolean shouldSwitchToVod(PlayInfo playInfo, int position) {
        boolean shouldSwitch = false;
        try {
            // Any exception in this chain, such as a failed cast or a null dvd, leaves the result
            // false. With a duration of 3,600,000 the threshold is 3,510,000, so position
            // 3,520,000 switches and 3,500,000 does not.
            if(playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD
                    && !"1".equals(playInfo.getPlayParams().get("doPlayLive2Vod"))
                    && Arrays.asList(((VodPlayInfo)playInfo.getPlayInfo()).getUpsInfo().getVideoInfo().getDvd().video_features).contains("live2vod_updating")
                    && playInfo.getDuration() > 0
                    && position >= playInfo.getDuration() - 90 * 1000) {
                shouldSwitch = true;
            }
        } catch(Exception e) {}
        return shouldSwitch;
    }

    public interface Callback {
        void doPlay();
    }
    private final Context mContext;
    private final IPlayerService mPlayerService;
}
