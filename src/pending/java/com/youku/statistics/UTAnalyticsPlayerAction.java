/*
 * Reports playback start and end events to the UT analytics tracker and carries per-playback state
 * between the two calls in static fields. sendPlayBegin records the start position, page, spm
 * values, music flag and a fresh session id, then sends event 12002 with the map from
 * buildBeginParams. During playback, addAirplayTime accumulates seconds and setComplete marks
 * completion. sendPlayEnd reads that state through buildEndParams, sends event 12003 with a
 * duration, and then resets every field. A begin must therefore precede each end, and only one
 * playback can be tracked at a time.
 */
package com.youku.statistics;

import android.content.Context;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.analytics.data.Device;
import com.youku.analytics.utils.Tools;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.p2p.P2pManager;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.SessionUnitil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTAnalyticsPlayerAction {
    static String TAG;
    /**
     * Milliseconds; when nonzero, buildEndParams reports it once and then clears it.
     */
    private static long airplayDuration;
    private static String extraData;
    private static String extraInfo;
    /**
     * Set through setComplete and reported as the end event's complete flag; sendPlayEnd clears
     * it.
     */
    private static boolean isComplete;
    private static boolean isMusic;
    /**
     * Seconds accumulated by addAirplayTime since the last begin; reported as the duration for
     * non-music playback.
     */
    private static double playedSeconds;
    /**
     * Generated from the video id in sendPlayBegin and sent with both events so they can be
     * matched.
     */
    private static String sessionId;
    private static String spm;
    private static String spmCnt;

    private static String pageName = "";
    private static int startPlayTime = 0;
    private static int endPlayTime = 0;
    private static int autoPlay = 0;

    static {
        TAG = "UTAnalyticsPlayerAction";
        isComplete = false;
        airplayDuration = 0;
        startPlayTime = 0;
        endPlayTime = 0;
        extraInfo = "";
        extraData = "";
        pageName = "";
        autoPlay = 0;
        isMusic = false;
        spm = "";
        spmCnt = "";
        sessionId = "";
        playedSeconds = 0.0d;
    }

    public static void sendPlayBegin(Context context, VideoUrlInfo videoInfo, PlayVideoInfo playVideoInfo) {
        Log.d(TAG, "play begin");
        // Missing arguments log an error and send nothing, and the previous playback's static
        // state is left untouched.
        if (context == null || videoInfo == null || playVideoInfo == null) {
            Log.e(TAG, "\u57cb\u70b9\u4fe1\u606f\u4e0d\u5168");
            return;
        }
        // Cleared here so time from an earlier playback is not counted, even when no end event was
        // sent for it.
        playedSeconds = 0.0d;
        // Integer division truncates, e.g. a progress of 61500 gives 61.
        startPlayTime = videoInfo.getProgress() / 1000;
        pageName = playVideoInfo.mPageName;
        autoPlay = playVideoInfo.autoPlay;
        spm = playVideoInfo.spm;
        spmCnt = playVideoInfo.spm_cnt;
        isMusic = playVideoInfo.mIsMusic;
        sessionId = SessionUnitil.generateSessionId(videoInfo.getVid());
        // The static fields must be assigned before this call, because buildBeginParams reads
        // spmCnt, spm, isMusic, startPlayTime, autoPlay and sessionId from them.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12002, videoInfo.getVid(), sessionId, null, buildBeginParams(context, videoInfo, playVideoInfo));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendPlayEnd(Context context, VideoUrlInfo videoInfo) {
        Log.d(TAG, "play End");
        if (context == null || videoInfo == null) {
            Log.e(TAG, "\u57cb\u70b9\u4fe1\u606f\u4e0d\u5168");
            return;
        }
        // Set before buildEndParams runs, because that method reads it for end_play_time.
        endPlayTime = videoInfo.getProgress() / 1000;
        Map<String, String> params = buildEndParams(context, videoInfo);
        // Music reports the position difference, video the accumulated play time
        int autoPlayDuration = 0;
        // E.g. music started at 30 and ended at 95 reports 65, while video with playedSeconds of
        // 42.7 reports 42 because the cast truncates.
        if (isMusic) {
            autoPlayDuration = endPlayTime - startPlayTime;
        } else {
            autoPlayDuration = (int) playedSeconds;
        }
        // The duration is sent as a whole number with a literal ".00" suffix, e.g. "65.00".
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12003, videoInfo.getVid(), sessionId, new StringBuilder(String.valueOf(autoPlayDuration)).append(".00").toString(), params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        // Resets all per-playback state so the next sendPlayBegin starts clean; buildEndParams has
        // already consumed these values above.
        playedSeconds = 0.0d;
        endPlayTime = 0;
        startPlayTime = 0;
        pageName = "";
        autoPlay = 0;
        isComplete = false;
        isMusic = false;
        spm = "";
        spmCnt = "";
        sessionId = "";
    }

    public static void setComplete(boolean complete) {
        isComplete = complete;
    }

    // Maps the player's quality index to the reported video_format value
    public static int mapQuality(int quality) {
        // Index 0 becomes 3, 1 becomes 2, 2 becomes 1, 4 stays 4, and any other value, such as 3,
        // passes through unchanged.
        switch (quality) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 1;
            case 4:
                return 4;
            default:
                return quality;
        }
    }

    /**
     * Builds the begin event's parameters from the static playback state, the video info and
     * global player settings; some values may be null, which HashMap accepts.
     */
    public static Map<String, String> buildBeginParams(Context context, VideoUrlInfo videoInfo, PlayVideoInfo playVideoInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("spm_cnt", spmCnt);
        params.put("spm_url", spm);
        params.put("playtype", videoInfo.getPlayType());
        params.put("play_codes", MediaPlayerDelegate.playCodes);
        params.put("replay", videoInfo.isReplay() ? "1" : "0");
        params.put("play_listid", videoInfo.playlistId);
        params.put("show_id", videoInfo.getShowId());
        // Music playback leaves video_format out of the map entirely rather than sending a value.
        if (!isMusic) {
            params.put("video_format", new StringBuilder(String.valueOf(mapQuality(videoInfo.getCurrentQuality()))).toString());
        }
        // Positions are whole seconds rendered with a ".00" suffix, e.g. 61 becomes "61.00".
        params.put("start_play_time", new StringBuilder(String.valueOf(startPlayTime)).toString() + ".00");
        params.put("full", MediaPlayerDelegate.isFullScreen ? "1" : "0");
        params.put("lang", videoInfo.getVideoLanguage());
        params.put("isFeeView", videoInfo.isFeeVideo() ? "1" : "0");
        params.put("sid", videoInfo.sid);
        params.put("ev", Profile.ev);
        params.put("token", videoInfo.token);
        params.put("oip", videoInfo.oip);
        // Sent as null here but as an empty string in the end event.
        params.put("vvreason", null);
        params.put("luc_sessionid", sessionId);
        params.put("autoPlay", new StringBuilder(String.valueOf(autoPlay)).toString());
        params.put("package", context.getPackageName());
        params.put("playsdk_version", MediaPlayerConfiguration.getInstance().getPlaySdkVersion());
        params.put("testid", new StringBuilder(String.valueOf(MediaPlayerConfiguration.getInstance().testId)).toString());
        params.put("istest", new StringBuilder(String.valueOf(MediaPlayerConfiguration.getInstance().isTest)).toString());
        params.put("play_decoding", Profile.isHardwareDecoding(context) ? "2" : "1");
        params.put("ctype", String.valueOf(Profile.ctype));
        params.put("p2pVersion", P2pManager.getInstance().getP2pVersion());
        // String concatenation turns the boolean into "true" or "false".
        params.put("isp2p", P2pManager.getInstance().isP2p() + "");
        params.put("intrIP", PlayerUtil.getLocalIpAddress());
        params.put("rguid", Tools.getRGuid(context));
        params.put("guid", Device.guid);
        params.put("channel", com.draralor.utils.Profile.getChannel());
        return params;
    }

    /**
     * Repeats the begin parameters and adds the completion flag, airplay time, end position, a
     * joined DNS list and null placeholders. It consumes airplayDuration, so calling it twice
     * reports that value only once.
     */
    public static Map<String, String> buildEndParams(Context context, VideoUrlInfo videoInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("spm_cnt", spmCnt);
        params.put("spm_url", spm);
        params.put("playtype", videoInfo.getPlayType());
        params.put("play_codes", MediaPlayerDelegate.playCodes);
        params.put("replay", videoInfo.isReplay() ? "1" : "0");
        params.put("play_listid", videoInfo.playlistId);
        params.put("show_id", videoInfo.getShowId());
        if (!isMusic) {
            params.put("video_format", new StringBuilder(String.valueOf(mapQuality(videoInfo.getCurrentQuality()))).toString());
        }
        params.put("start_play_time", new StringBuilder(String.valueOf(startPlayTime)).toString() + ".00");
        params.put("full", MediaPlayerDelegate.isFullScreen ? "1" : "0");
        params.put("lang", videoInfo.getVideoLanguage());
        params.put("isFeeView", videoInfo.isFeeVideo() ? "1" : "0");
        params.put("sid", videoInfo.sid);
        params.put("ev", Profile.ev);
        params.put("token", videoInfo.token);
        params.put("oip", videoInfo.oip);
        params.put("autoPlay", new StringBuilder(String.valueOf(autoPlay)).toString());
        params.put("vvreason", "");
        params.put("luc_sessionid", sessionId);
        params.put("package", context.getPackageName());
        params.put("playsdk_version", MediaPlayerConfiguration.getInstance().getPlaySdkVersion());
        params.put("testid", new StringBuilder(String.valueOf(MediaPlayerConfiguration.getInstance().testId)).toString());
        params.put("istest", new StringBuilder(String.valueOf(MediaPlayerConfiguration.getInstance().isTest)).toString());
        params.put("play_decoding", Profile.isHardwareDecoding(context) ? "2" : "1");
        params.put("complete", isComplete ? "1" : "0");
        if (airplayDuration != 0) {
            // Milliseconds become seconds with two decimals, e.g. 1500 gives "1.50"; without an
            // explicit locale, the default locale decides the decimal separator.
            params.put("airplay_duration", String.format("%.2f", new Object[]{Float.valueOf(((float) airplayDuration) / 1000.0f)}));
            // Cleared after reporting so a later end event does not repeat the value.
            airplayDuration = 0;
        }
        params.put("end_play_time", new StringBuilder(String.valueOf(endPlayTime)).toString() + ".00");
        params.put("netSpeed", null);
        params.put("video_audio_synch", null);
        String dns = "";
        List<String> dnsList = PlayerUtil.getDnsList();
        // A null or empty list leaves dns as the empty string.
        if (!(dnsList == null || dnsList.isEmpty())) {
            String joined = "";
            for (String str : dnsList) {
                joined = joined + str + "|";
            }
            // Drops the trailing separator, e.g. entries "a" and "b" build "a|b|", which becomes
            // "a|b".
            dns = joined.substring(0, joined.length() - 1);
        }
        params.put("dns", dns);
        params.put("rguid", Tools.getRGuid(context));
        params.put("guid", Device.guid);
        params.put("channel", com.draralor.utils.Profile.getChannel());
        return params;
    }

    public static void addAirplayTime(long milliseconds) {
        // Adds to playedSeconds rather than airplayDuration, e.g. 2500 adds 2.5; sendPlayEnd
        // reports this sum for non-music playback.
        playedSeconds += ((double) milliseconds) / 1000.0d;
    }
}
