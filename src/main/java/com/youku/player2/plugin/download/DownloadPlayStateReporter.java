/*
 * Reports play state to DownloadManagerProxy when the current video plays from the local cache.
 * reportTrack turns a positive numeric "videoErrorCode" from "playing" or "beforePlay" events into
 * an error report. It reports code 0 when an "onePlay" begin arrives at stage 2. reportErrorState
 * checks that the player's video info is cached, then sends the attached download task's fields
 * along with the vvId and netStatus of the event.
 */
package com.youku.player2.plugin.download;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.Track;
import com.youku.service.download.DownloadTask2;

import java.util.HashMap;

public class DownloadPlayStateReporter extends PlayerTrackInfo {
    /**
     * When AndroidInstantRuntime.support accepts this holder for a method id, each method forwards
     * through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The player is kept so that reportErrorState can read its current video info when an event
     * arrives.
     */
    private Player mPlayer;

    public DownloadPlayStateReporter(PlayerContext context) {
        this.mPlayer = context.getPlayer();
        this.mPlayer.getPlayerTrack().addPlayerTrackInfoListener(this);
    }

    @Override
    public void reportTrack(Track track, String key, TrackProperties properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29206")) {
            change.ipc$dispatch("29206", new Object[]{this, track, key, properties});
            return;
        }
        int errorType;
        if ("playing".equals(key) || "beforePlay".equals(key)) {
            String errorCode = properties.getString("videoErrorCode");
            if (!TextUtils.isEmpty(errorCode) && TextUtils.isDigitsOnly(errorCode)) {
                // For example, "20010" gives 20010. isDigitsOnly rejects signs and other
                // characters, and a code of 0 is not reported as an error.
                errorType = Integer.valueOf(errorCode).intValue();
                if (errorType > 0) {
                    reportErrorState(errorType, properties);
                    return;
                }
                return;
            }
            return;
        } else if ("onePlay".equals(key)) {
            // key is reused to hold the playType of the onePlay event.
            key = properties.getString("playType");
            Double beginStage = properties.getDouble("beginStage");
            if ("begin".equals(key) && beginStage != null && 2.0d == beginStage.doubleValue()) {
                // Code 0 reports a normal start of cached playback.
                reportErrorState(0, properties);
                return;
            }
            return;
        } else {
            return;
        }
    }

    private void reportErrorState(int errorType, TrackProperties properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29209")) {
            change.ipc$dispatch("29209", new Object[]{this, Integer.valueOf(errorType), properties});
            return;
        }
        SdkVideoInfo videoInfo = this.mPlayer.getVideoInfo();
        // Plays that are not cached, or that have no video info, report nothing.
        if (videoInfo != null && videoInfo.isCached()) {
            String traceId = null;
            DownloadTask2 downloadTask = (DownloadTask2) videoInfo.getTag("downloadInfo");
            if (downloadTask != null) {
                if (downloadTask.getExtraInfo() != null) {
                    // traceId stays null when the task has no extra info.
                    traceId = (String) downloadTask.getExtraInfo().get("traceId");
                }
                // The task's own map is copied first, so the vvId and netStatus of the event
                // replace any entries with the same keys.
                HashMap tdownload = new HashMap<>();
                tdownload.putAll(downloadTask.toMap());
                tdownload.put("vvId", properties.getString("vvId"));
                tdownload.put("netStatus", properties.getString("netStatus"));
                DownloadManagerProxy.playStateReport(traceId, errorType + "", tdownload);
                return;
            }
            // A cached video with no attached download task is still reported, with a null traceId
            // and a null payload.
            DownloadManagerProxy.playStateReport(null, errorType + "", null);
        }
    }
}
