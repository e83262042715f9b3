/*
 * Tracks ad playback for statistics: player callbacks set a status code, which decides whether the
 * tracker reports being in ad playback or paused, and that in turn filters the event types
 * isTrackable accepts. Start and finish callbacks record millisecond timestamps from a monotonic
 * clock so getPlayedDuration can report elapsed or running time. Slice-start, stop, seek and error
 * callbacks are forwarded to an AdTracker built over the same Track. getAdInfoByVid parses the
 * inventory ad JSON from the Track's play info on demand and searches it by ad vid.
 */
package com.youku.playerservice.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.param.IParams;
import com.youku.playerservice.statistics.param.StringParams;
import com.youku.playerservice.statistics.track.ad.AdTracker;

public class AdPlaybackTracker {

    /*****************************
     *     广告状态
     ****************************/
    private static final int STATUS_UN_DEFINED = 0; // 未定义
    private static final int STATUS_PLAYING = 5; // 播放中
    private static final int STATUS_PLAYING_RUNDTIME = 6; // 正片视频真实状态
    private static final int STATUS_PAUSED = 7; // 暂停中
    private static final int STATUS_END = 13; // 播放结束
    private static final int STATUS_SEEKING = 14; // 拖动中
    private static final int STATUS_BUFFERING = 15; // 缓冲中
    private static final int STATUS_BUFFERED = 16; // 缓存完成

    /**
     * Shared with the AdTracker created in the constructor, so both read the same play info.
     */
    private Track track;

    /**
     * Zero means no start has been recorded yet; both timestamps are milliseconds from
     * System.nanoTime, so only their difference is meaningful.
     */
    private long startTime;
    private long endTime;
    private String contentType = "无广告";
    private int mStatus = STATUS_UN_DEFINED;
    /**
     * Cached parse of the inventory ad JSON; stays null and is parsed again on the next lookup if
     * parsing gave nothing.
     */
    private JSONObject inventoryInfo;
    private final AdTracker adTrack;

    public AdPlaybackTracker(Track track) {
        this.track = track;
        adTrack = new AdTracker(track);
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns 0 before any start, the start-to-finish span once a finish later than the start is
     * recorded, else running time up to now; e.g. start 1000 and end 0 at now 4000 gives 3000.
     */
    public long getPlayedDuration() {
        long adDuration = 0;
        if (startTime > 0) {
            if (endTime > startTime) {
                adDuration = endTime - startTime;
            } else {
                adDuration = getCurrentTime() - startTime;
            }
        }
        return adDuration;
    }

    /**
     * 判断当前是否处于广告播放状态
     */
    public boolean isInAdPlayback() {
        // The undefined state and the real-video state set by onRealVideoStart are both excluded,
        // so after onRealVideoStart this returns false.
        return mStatus == STATUS_PLAYING ||
                mStatus == STATUS_END ||
                mStatus == STATUS_PAUSED ||
                mStatus == STATUS_SEEKING ||
                mStatus == STATUS_BUFFERING ||
                mStatus == STATUS_BUFFERED;
    }

    public void onPlayerStart(int sequenceId, PlayerVideoInfo playerVideoInfo) {
        mStatus = STATUS_PLAYING;
        contentType = "视频";

        // Only the first start is recorded, so later starts do not reset it and the duration spans
        // from the first one.
        if (startTime == 0) {
            startTime = getCurrentTime();
        }

        adTrack.play(1, null);
    }

    public void onAdFinish(int sequenceId) {
        // Overwritten on each finish; the status is left unchanged.
        endTime = getCurrentTime();
        adTrack.onAdEnd(1);
    }

    public void onAdPaused(int sequenceId, PlayerVideoInfo playerVideoInfo) {
        mStatus = STATUS_PAUSED;
    }

    public void onSeekStart(int sequenceId, PlayerVideoInfo playerVideoInfo) {
        mStatus = STATUS_SEEKING;
    }

    public void onRealVideoStart() {
        mStatus = STATUS_PLAYING_RUNDTIME;
    }

    public void onStartLoading(int sequenceId) {
        mapStatusCode(sequenceId);
    }

    public boolean isTrackable(int type, int arg1, Object obj, PlayVideoInfo videoInfo, SdkVideoInfo sdkVideoInfo) {
        // Either info missing rejects the event before any type check.
        if (videoInfo == null || sdkVideoInfo == null) {
            return false;
        }
        return isBlockedEvent(type);
    }

    // Event types that are always matched, or matched only in certain ad states
    private boolean isBlockedEvent(int type) {
        // Four types pass in any status; 1006 needs ad playback, 2201 needs paused or seeking, and
        // 1002, 1008 and 2004 accept either condition.
        return type == 2005 ||
                type == 2205 ||
                type == 1110 ||
                type == 2200 ||
                (type == 1006 && isInAdPlayback()) ||
                (type == 2201 && isPaused()) ||
                (type == 1002 && (isInAdPlayback() || isPaused())) ||
                (type == 1008 && (isInAdPlayback() || isPaused())) ||
                (type == 2004 && (isInAdPlayback() || isPaused()));
    }

    public boolean isPaused() {
        // Seeking counts as paused, so seek-time events pass the isPaused checks too.
        return mStatus == STATUS_PAUSED || mStatus == STATUS_SEEKING;
    }

    public String getContentType() {
        return contentType;
    }

    private long getCurrentTime() {
        // Two divisions by 1000 turn nanoseconds into milliseconds; the clock is monotonic, not
        // wall time.
        return System.nanoTime() / 1000 / 1000;
    }

    public void onVideoSliceStart(Object sliceInfo) {
        // Only media type "0" is tracked here; any other value returns before touching the
        // AdTracker.
        if (!"0".equals(StatisticsReporter.getMediaType(track.getPlayVideoInfo()))) {
            return;
        }
        IParams<String, String> listResult = new StringParams(String.valueOf(sliceInfo));
        String url = listResult.getValue("url");
        StatisticsReporter.log("AdTrack", "onVideoSliceStart obj=" + sliceInfo);
        // Called for every slice before the url check, so each new slice closes the previous ad
        // tracking even when it is not an ad.
        adTrack.onAdEnd(4);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A slice counts as an ad when its url has the /ad/ path or the ccode=0902 query.
        if (url.contains("/ad/") || url.contains("ccode=0902")) {
            int sequenceId = 0;
            double position = 0;
            double duration = 0;
            // One try covers all three parses, so a failure keeps the values parsed before it and
            // leaves the rest at 0; values are divided by 1000, e.g. position "15000" becomes
            // 15.0.
            try {
                sequenceId = Integer.parseInt(listResult.getValue("sliceid"));
                position = Double.parseDouble(listResult.getValue("position")) / 1000;
                duration = Double.parseDouble(listResult.getValue("duration")) / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            adTrack.start(4, url, sequenceId, position, duration);
        }
    }

    public JSONObject getAdInfoByVid(String adVid) {
        if (TextUtils.isEmpty(adVid)) {
            return null;
        }
        if (inventoryInfo == null) {
            inventoryInfo = JSON.parseObject(track.getPlayVideoInfo().getString("inventoryAdInfo", null));
        }
        if (inventoryInfo != null) {
            JSONArray adArray = inventoryInfo.getJSONArray("adInfo");
            // The null check in the loop condition treats a missing adInfo array as empty.
            for (int i = 0; adArray != null && i < adArray.size(); i++) {
                JSONObject adInfo = adArray.getJSONObject(i);
                // The first entry whose ad_vid matches is returned; later duplicates are never
                // reached.
                if (adVid.equals(adInfo.getString("ad_vid"))) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    public void onStop() {
        adTrack.onStop();
    }

    public void onSeek() {
        adTrack.onSeek();
    }

    public void onError() {
        adTrack.onError();
        // An error also ends ad tracking, the same way a new slice does.
        adTrack.onAdEnd(4);
    }

    /**
     * Maps sequence 1 to 0, 2 to 2, 3 to 1 and any other value to 3.
     */
    private int mapStatusCode(int sequenceId) {
        int adStatus = 0;
        if (sequenceId == 1) {
            adStatus = 0;
        } else if (sequenceId == 2) {
            adStatus = 2;
        } else if (sequenceId == 3) {
            adStatus = 1;
        } else {
            adStatus = 3;
        }
        return adStatus;
    }

    public void onPlayerBound(PlayerVideoInfo playerVideoInfo) {

    }

    public void onVideoInfoUpdated(SdkVideoInfo sdkVideoInfo) {

    }

}
