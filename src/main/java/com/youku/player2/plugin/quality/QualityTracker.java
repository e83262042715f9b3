/*
 * Logs video quality (format) and stream-type changes for the player. The constructor registers on
 * the context's event bus, and the player-destroy event unregisters it. Real-video start records
 * the starting format. Each successful quality change saves the previously remembered format and
 * stream type through PlayerUtils2, logs the change from old to new, and then replaces the
 * remembered pair. The two remembered fields are the only state shared between the handlers.
 */
package com.youku.player2.plugin.quality;

import com.draralor.utils.LogUtils2;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.util.PlayerUtils2;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;

/**
 * 记录清晰度切换
 */
public class QualityTracker {
    private static final String TAG = "a";

    private PlayerContext mPlayerContext;

    /**
     * Stays -1 until real-video start or the first change. streamType stays null until the first
     * successful change, because onRealVideoStart never sets it.
     */
    private int quality = -1; //上一个记录的清晰度
    private String streamType; //上一个记录的码流类型

    private Player mPlayer = null;

    public QualityTracker(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        // With a null context there is no player and no registration, so none of the handlers will
        // ever run.
        if (mPlayerContext == null) {
            LogUtils2.e(TAG, "context is null in constructor");
            return;
        }
        mPlayer = mPlayerContext.getPlayer();
        mPlayerContext.getEventBus().register(this);
        LogUtils2.d(TAG, "constructor complete");
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        if (mPlayerContext == null) {
            LogUtils2.e(TAG, "context is null in constructor");
            return;
        }
        // After this the tracker receives no further bus events.
        mPlayerContext.getEventBus().unregister(this);
    }

    /**
     * 正片播放之后输出log, 记录初始的清晰度
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        if (mPlayer == null) {
            LogUtils2.e(TAG, "mPlayer is null after real video start");
            return;
        }
        SdkVideoInfo videoInfo = mPlayer.getVideoInfo();
        if (videoInfo == null) {
            // Falls back to the info proxy's SdkVideoInfo; onQualityChangeSuccess has no such
            // fallback.
            videoInfo = mPlayer.getInfoProxy().getSdkVideoInfo();
        }
        if (videoInfo == null) {
            LogUtils2.e(TAG, "video info is null after real video start");
            return;
        }
        int currentFormat = videoInfo.getCurrentFormat();
        String msg = "video quality is " + currentFormat + " after real video start";
        AdapterForTLog.loge(TAG, msg);

        //只记录上一次清晰度
        quality = currentFormat;
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        if (mPlayer == null) {
            LogUtils2.e(TAG, "mPlayer is null in onQualityChangeSuccess");
            return;
        }

        SdkVideoInfo videoInfo = mPlayer.getVideoInfo();
        if (videoInfo == null) {
            LogUtils2.e(TAG, "videoInfo is null in onQualityChangeSuccess");
            return;
        }

        int currentFormat = videoInfo.getCurrentFormat();
        String currentStreamType = null;
        try {
            // Null when the current bit stream is missing or any exception occurs.
            currentStreamType = videoInfo.getCurrentBitStream().getStreamType();
        } catch (Exception e) {
        }
        long changeTime = System.currentTimeMillis();
        // Saves the previous values before they are overwritten below. For example, a start at
        // format 2 followed by a change to format 4 with stream "X" saves (2, null), logs "from
        // 2/null to 4/X", and then remembers 4/"X".
        PlayerUtils2.saveQualityChange(mPlayerContext.getContext(), quality, streamType);
        String msg = "video quality changed, from " + quality + "/" + streamType + " to " + currentFormat + "/" + currentStreamType
                + ", time: " + changeTime;
        AdapterForTLog.loge(TAG, msg);

        //只记录上一次清晰度和码流类型
        quality = currentFormat;
        // This is the only place streamType is assigned.
        streamType = currentStreamType;
    }
}
