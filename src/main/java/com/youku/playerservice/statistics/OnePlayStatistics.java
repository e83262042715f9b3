/*
 * Collects timing and quality figures for one playback session and reports them twice, once from
 * begin() and once from end(). Lifecycle calls feed the instance fields. onNewRequest() and
 * start() set the request clocks, start() and pause() add up played time, onRealVideoStart() and
 * onVideoRendered() record latencies, and the first of those two runs onFirstFrame() exactly once.
 * report() merges several sources into one string map and one double map. The sources are the
 * shared stats entry at index 0, the native Reporter, the Track and the local fields. It then
 * hands both maps to StatsProxy and Track.commit. The static fields are shared by every instance.
 */
package com.youku.playerservice.statistics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.alixplayer.Reporter;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.proxy.StatsProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.NetCacheSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OnePlayStatistics implements Track.OnExtrasBuildCallback {

    /**
     * Monotonic milliseconds (nanoTime / 1e6) when the request started. It is the base for both
     * latencies, and a value of 0 or less means unset, which makes those latencies fall back to
     * 200.
     */
    public long requestStartTime;

    /**
     * Stays 0 until the first onRealVideoStart() call, which measures it only while it is still 0.
     * report() sends it as bufferLatency.
     */
    public long videoStartLatency;

    /**
     * Public and set from outside this class. It is reported unchanged as D_Native_MainThread.
     */
    public long D_Native_MainThread = 0;
    protected long dolbyTime = 0;
    /**
     * Synchronized because report() copies it while holding its lock. In the reported values these
     * entries overwrite the computed figures put before the copy (bufferLatency through cpuUsage),
     * but every value put after the copy overwrites them.
     */
    protected Map<String, Double> extraValues = Collections.synchronizedMap(new HashMap<String, Double>());

    /**
     * Only pause() adds to this total, so report() leaves out an interval that is still running.
     */
    protected long playTimeMs = 0;
    /**
     * Index of the segment that getUrl() reads. A negative or out-of-range index makes that branch
     * return null.
     */
    protected int urlIndex = 0;
    /**
     * A value of 0 means no play interval is open.
     */
    protected long playStartTime = 0;
    private long firstFrameLatency = 0;

    /**
     * Held as a double so it can go straight into the values map.
     */
    private double switchCount;
    private int loopPlayIndex;

    /**
     * Milliseconds from the click to the start of navigation, taken from the intent extras. It
     * stays 0.0 unless both extras are positive, and it is reported in extras as beforeNavTime.
     */
    private double navLatency;

    // Key of the player info that carries extra_beforePlayBufferTime
    private static int playerInfoKey = 15;

    /**
     * Static, so every instance shares it, and begin() resets it to -1.
     */
    public static long lastBeginTs = -1;

    /** When the player was created and when the navigation to the play page started, in wall-clock ms; 0 while unknown. */
    public static long playerCreateTime;
    public static long startNavTime;

    /**
     * Network type captured by begin(). If begin() never ran, the end report sends null.
     */
    private String netStatus;
    private PlayerConfig mPlayerConfig;

    /**
     * Wall-clock companion of requestStartTime, set only by onNewRequest(). It is the last
     * fallback for clickToFrameMs, and while it is still 0 that fallback equals the current epoch
     * milliseconds.
     */
    private long requestWallTime;
    /**
     * Makes onFirstFrame() run its body at most once per instance.
     */
    private boolean firstFrameReported;
    private int cpuUsageSum;
    private int cpuUsageCount;

    private PlayTimeTrack playTimeTrack;

    private StatsProperties stats;

    /**
     * Stays -1 until onFirstFrame() computes it, and after that it is never recomputed.
     */
    private double clickToFrameMs = -1;

    /**
     * String form of the last non-null extra passed to setPrepareInfo(). A null extra keeps the
     * earlier value.
     */
    private String prepareParams;

    /**
     * Holds only the first error code passed to setAdLocalPath(), and report() sends it as
     * isAdLocalPath.
     */
    private String adLocalPath;

    private PlayProgressTracker playProgressTracker;

    private final Track track;

    /**
     * Takes the config and the PlayTimeTrack from the holder's player. The stats entry is element
     * 0 of the track's repository, and report() writes into the maps that this entry returns.
     */
    public OnePlayStatistics(PlayerHolder playerHolder, Track track) {
        this.track = track;
        this.mPlayerConfig = playerHolder.getPlayer().getPlayerConfig();
        this.playTimeTrack = playerHolder.getPlayer().getPlayTimeTrack();
        this.playProgressTracker = new PlayProgressTracker();

        stats = track.statsRepository.get(0);

    }

    /**
     * Adds the open interval to playTimeMs, clamping a negative gap to 0, then closes the
     * interval. For example, a start at 10000 ms and a pause at 12500 ms add 2500. A second pause
     * with no start in between adds nothing, because playStartTime is 0.
     */
    public void pause() {
        if (playStartTime > 0) {
            long timeMs = System.nanoTime() / 1000000;
            playTimeMs += Math.max(timeMs - playStartTime, 0);
        }
        playStartTime = 0;
        PlayerLog.d("OnePlay", "pause playTime:" + playTimeMs);
    }

    /**
     * Opens a play interval only when none is open, so repeated calls keep the first start. Unless
     * the track has fixed the start time, it also sets requestStartTime if that is unset. When the
     * play info carries is3gStrategy or ChannelSubscribe, it overwrites requestStartTime with the
     * current time on every call.
     */
    public void start() {
        if (playStartTime <= 0) {
            playStartTime = System.nanoTime() / 1000000;
        }
        if (!track.isStartTimeFixed) {
            if (requestStartTime <= 0) {
                requestStartTime = System.nanoTime() / 1000000;
            }

            if (track.getPlayVideoInfo().getBoolean("is3gStrategy", false) || track.getPlayVideoInfo().getBoolean("ChannelSubscribe", false)) {
                requestStartTime = System.nanoTime() / 1000000;
            }
        }
    }

    /**
     * The stage argument ends up as beginStage in the reported values.
     */
    public void begin(Context context, int stage, PlayerVideoInfo playerVideoInfo) {
        lastBeginTs = -1;
        netStatus = String.valueOf(PlayerUtil.getNetworkType(context));
        report("begin", stage, playerVideoInfo);
    }

    /**
     * OnePlay stop
     */
    public void end(Context context, PlayerVideoInfo playerVideoInfo) {
        // Reports with stage 0, so the end record always has beginStage 0.
        report("end", 0, playerVideoInfo);
    }

    /**
     * Builds and commits one report. Native reporter dimensions go in first, so the Track fill and
     * the explicit puts that follow override keys with the same name. Native values are parsed,
     * then this instance's figures are added. Filter keys are removed last, and the maps are
     * committed and logged.
     */
    @SuppressWarnings("rawtypes")
    private void report(String playType, int stage, PlayerVideoInfo playerVideoInfo) {
        PlayVideoInfo playVideoInfo = track.getPlayVideoInfo();
        Reporter reporter = track.mPlayer.getCurrentReporter();
        Map<String, String> keys = stats.getStringValues();
        if (reporter != null) {
            Map nativeDims = reporter.getAllDims(Reporter.MonitorTableName.ONE_PLAY);
            if (nativeDims != null) {
                keys.putAll(nativeDims);
                // ntkLastReports is copied into the play info, or an empty string when it is
                // missing. This happens before the key is removed from the report further down.
                String ntkLastReports = (String) nativeDims.get("ntkLastReports");
                playVideoInfo.putString("ntkLastReports", ntkLastReports == null ? "" : ntkLastReports);
                try {
                    if (PlayerLog.DEBUG) {
                        PlayerLog.d("OnePlay", "oneplay-" + playType + " get dims from reporter :" + nativeDims.size());
                        for (Map.Entry entry : (Set<Map.Entry>) nativeDims.entrySet()) {
                            PlayerLog.d("OnePlay",
                                    "oneplay-" + playType + " dim details from reporter :key=" + ((String) entry.getKey()) + "|value=" + ((String) entry.getValue()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the native dims are merged, so the Track's dimensions win over native ones
        // with the same key.
        track.fillDimensions(keys, playerVideoInfo);

        keys.put("mediaType", StatisticsReporter.getMediaType(playVideoInfo));
        PlayerLog.d("playtimetrack isplayfromcache:", keys.get("isPlayFromCache"));
        // Only player modes 1 and 2 are checked. A vid still found in the feed preload map means a
        // preload was requested but this play did not come from cache.
        if ("0".equals(keys.get("isPlayFromCache")) && (mPlayerConfig.getPlayerMode() == 1 || mPlayerConfig.getPlayerMode() == 2)) {
            if (NetCacheSource.sFeedVidMap.get(playerVideoInfo.getVid()) != null) {
                PlayerLog.e("OnePlay", "call feed preload but not fit");
                // 调用了feed预加载，但是没成功，更新为-2
                keys.put("isPlayFromCache", "-2");
            }
        }

        keys.put("playType", playType);

        keys.put("playerCore", "oneplayer");
        keys.put("vvId", track.getVvId());
        keys.put("VPMIndex", String.valueOf(track.getVpmIndex()));
        keys.put("userId", track.getUserId());
        keys.put("playerSource", track.getPlayerSource());
        keys.put("isAuto", StatisticsReporter.isAutoPlay(playVideoInfo) ? "1" : "0");
        keys.put("vvSource", playVideoInfo.getString("vvSource"));
        keys.put("psid", StatisticsReporter.getPsid(playerVideoInfo.getSdkVideoInfo()));
        keys.put("preloadinfo", playVideoInfo.getString("preloadInfo"));
        keys.put("deviceChip", StatisticsReporter.getDeviceChip(track.getContext()));
        keys.put("isFirstPlay", track.isFirstPlay() ? "1" : "0");
        keys.put("freeFlowType", getFreeFlowType());
        keys.put("isVip", track.getVipFlag());
        keys.put("sourceIdentity", "示例视频");
        keys.put("isAdLocalPath", adLocalPath);
        keys.put("beforeDurationAdtype", track.adTrack.getAdType());
        keys.put("vvEndTime", playerVideoInfo != null ? String.valueOf(playerVideoInfo.getProgress()) : null);
        keys.put("DolbyType", playerVideoInfo.getSdkVideoInfo() == null ? null : playerVideoInfo.getSdkVideoInfo().getDolbyStreamType());
        keys.put("loopPlayIndex", loopPlayIndex + "");
        keys.put("playTime", getPlayTime() + "");
        keys.put("startClarity", StatisticsReporter.getStartClarity(playerVideoInfo.getSdkVideoInfo()));
        keys.put("useFirstSlice", playVideoInfo != null ? playVideoInfo.getString("useFirstSlice") : "");
        keys.put("useMinSet", playVideoInfo.getString("useMinSet"));
        keys.put("netStatus", netStatus);
        // Built before fillExtras(), so the Track callback sees the extras string already in
        // place.
        keys.put("extras", buildExtrasJson(playType, playerVideoInfo));
        keys.put("OrangeSession", track.getOrangeSession());
        keys.remove("dlreportfirstts");

        // Passes this instance as the extras callback, but its buildExtras() is empty, so this
        // class adds nothing through that callback.
        track.fillExtras(keys, playVideoInfo, playerVideoInfo, this);

        Map<String, Double> values = stats.getDoubleValues();
        if (reporter != null) {
            Map nativeValues = reporter.getAllValues(Reporter.MonitorTableName.ONE_PLAY);
            if (nativeValues != null) {
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("OnePlay", "oneplay-" + playType + " get values from reporter :" + nativeValues.size());
                }
                // Each entry is parsed on its own inside its own try, so one malformed value is
                // skipped without losing the rest. Empty strings are not stored.
                for (Map.Entry entry : (Set<Map.Entry>) nativeValues.entrySet()) {
                    try {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            values.put(key, Double.parseDouble(value));
                        }
                        if (PlayerLog.DEBUG) {
                            PlayerLog.d("OnePlay", "oneplay-" + playType + " value details from reporter :key=" + key + "|value=" + value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // When the activity create time is known, it is subtracted from only one of the two
        // latencies, chosen by the ad type string. For example, with the no-ad type, 1500 − 400
        // gives a bufferLatency of 1100. A result below 1, such as 1500 − 1600, is replaced with
        // 88.
        Double bufferLatency = (double) videoStartLatency;
        Double videoFirstFrameDuration = (double) firstFrameLatency;
        double D_Activity_Create_time = 0.0;
        if (playTimeTrack != null) {
            D_Activity_Create_time = playTimeTrack.getD_Activity_Create_time();
        }
        if (D_Activity_Create_time > 0) {
            if ("无广告".equals(track.adTrack.getAdType())) {
                bufferLatency = bufferLatency - D_Activity_Create_time;
                if (bufferLatency < 1) {
                    bufferLatency = 88D;
                }
            } else {
                videoFirstFrameDuration = videoFirstFrameDuration - D_Activity_Create_time;
                if (videoFirstFrameDuration < 1) {
                    videoFirstFrameDuration = 88D;
                }
            }
        }
        values.put("bufferLatency", bufferLatency);
        values.put("videoFirstFrameDuration", videoFirstFrameDuration);
        values.put("impairmentDuration", track.impairmentTrack.getImpairmentDuration());
        values.put("impairmentFrequency", track.impairmentTrack.getImpairmentFrequency());
        values.put("videoPlayDuration", playerVideoInfo != null ? (double) (playerVideoInfo.getDuration()) : 0D);
        // The play time is capped at 6e7 ms, formatted to two decimals and parsed back. The CHINA
        // locale gives a dot as the decimal separator, so parsing works. If parsing fails,
        // getDoubleValue() logs the failure and gives 0.
        double duration = getDoubleValue(String.format(Locale.CHINA, "%.2f", Math.min(playTimeMs, 6E7F)));
        values.put("duration", duration);
        values.put("FrameLossCount", track.impairmentTrack.getFrameLossCount());
        values.put("cpuUsage", getAverageCpuUsage());
        // On begin, the default costs are put into extraValues just before that map is copied
        // below. On end, the PlayTimeTrack is reset through init(), after its trace has already
        // been read into extras.
        if (playType == "begin") {
            putDefaultCosts();
        }
        if (playType == "end" && playTimeTrack != null) {
            playTimeTrack.init();
        }
        synchronized (extraValues) {
            values.putAll(extraValues);
        }
        // Put after the extraValues copy, so this value wins over any entry of the same name.
        values.put("D_Activity_Create_time", D_Activity_Create_time);
        // Stays 1 unless the player reports a non-zero speed.
        double speedX = 1f;
        if (track.getPlayer() != null) {
            double playSpeed = track.getPlayer().getPlaySpeed();
            if (playSpeed != 0) {
                speedX = playSpeed;
            }
        }
        values.put("speedX", speedX);
        values.put("DolbyTime", (double) dolbyTime);
        values.put("feedType", playVideoInfo.getDouble("feedMode", 0d));
        values.put("switchCount", switchCount);
        values.put("beginStage", (double) stage);
        values.put("D_ReadHistory", (double) track.getPlayVideoInfo().getDouble("D_ReadHistory", 0));
        values.put("seekDuration", track.getSeekTrack().getSeekDuration());
        values.put("seekCount", track.getSeekTrack().getSeekCount());
        values.put("adPlayDuration", (double) track.adTrack.getAdPlayDuration());
        values.put("D_Native_MainThread", (double) D_Native_MainThread);
        values.put("startPosition", playVideoInfo.getDouble("startPosition", -1));
        values.put("renderMode", playVideoInfo.getDouble("renderMode", -1));
        values.put("p2pCode", StatisticsReporter.getDoubleValue(playVideoInfo.getString("p2pCode", "-1")));
        values.put("bufferModeStrategy", playVideoInfo.getDouble("bufferModeStrategy", -1));
        values.put("playTime", getPlayTime());
        values.put("ipChangeTotalCnt", track.getIpChangeTrack().getTotalCount());
        values.put("ipChangeSuccCnt", track.getIpChangeTrack().getSuccessCount());
        values.put("drm_support", (double) ProvisionAuthenticator.getDrmSupport());
        values.put("totalDownloadBufferSize", track.getTotalDownloadBufferSize());

        // isEmpty() also treats "-1" as missing, so a "-1" file format or HLS info is recomputed
        // from the SDK info.
        if (isEmpty(keys.get("fileFormat")) && playerVideoInfo.getSdkVideoInfo() != null) {
            keys.put("fileFormat", getFileFormat(playerVideoInfo.getSdkVideoInfo()));
        }
        if (isEmpty(keys.get("HLSInfo")) && playerVideoInfo.getSdkVideoInfo() != null) {
            keys.put("HLSInfo", buildHlsInfo(playerVideoInfo.getSdkVideoInfo()));
        }

        // These keys are used earlier in the report but are dropped before commit.
        String[] filterKeys = new String[]{"ntkFirstInfo", "ntkLastReports", "tsSpeedInfo"};
        for (String filterKey : filterKeys) {
            keys.remove(filterKey);
        }
        // The same two maps go to StatsProxy, to the logs and then to the Track under the name
        // onePlay.
        StatsProxy.commitStats(keys, values);

        StatisticsReporter.printStatistics("OnePlay-" + playType, "VV " + playType, keys, values);
        PlayerLog2.logByKey(track.getPlayVideoInfo().getUniqueKey(), "OnePlay-" + playType + ":baseInfo:" + keys.toString());
        PlayerLog2.logByKey(track.getPlayVideoInfo().getUniqueKey(), "OnePlay-" + playType + ":statisticsInfo:" + values.toString());
        track.commit("onePlay", keys, values);
    }

    /**
     * Returns null without SDK info or without a current stream. Otherwise it returns text such as
     * isHls:1&enableAdaptive:0;, and enableAdaptive is always 0 here.
     */
    private String buildHlsInfo(SdkVideoInfo sdkVideoInfo) {
        String hlsInfo = null;
        if (sdkVideoInfo != null) {
            PlaybackStream playbackStream = sdkVideoInfo.getCurrentBitStream();
            if (playbackStream != null) {
                String isHls;
                String enableAdaptive;
                String m3u8Url = playbackStream.getM3u8Url();
                isHls = checkSmFlag(playbackStream);
                enableAdaptive = "0";
                hlsInfo = "isHls:" + isHls + "&enableAdaptive:" + enableAdaptive + ";";
            }
        }
        return hlsInfo;
    }

    /**
     * Returns 1 when the m3u8 URL has the query parameter sm=1, or when the stream has no
     * segments. It returns 0 when there are segments and no such flag, and also when the URL is
     * null. A non-hierarchical URI yields no query parameter.
     */
    private String checkSmFlag(PlaybackStream playbackStream) {
        String smFlag = "";
        String m3u8Url = playbackStream.getM3u8Url();
        if (m3u8Url != null) {
            Uri uri = Uri.parse(m3u8Url);
            if ("1".equals(uri.isHierarchical() ? uri.getQueryParameter("sm") : null)) {
                smFlag = "1";
            } else if (playbackStream.getSegments() == null || playbackStream.getSegments().isEmpty()) {
                smFlag = "1";
            } else {
                smFlag = "0";
            }
        } else {
            smFlag = "0";
        }
        return smFlag;
    }

    /**
     * Only the extra is kept, and the other arguments are just passed through the signature. The
     * extra is also logged.
     */
    public void setPrepareInfo(int stage, int errorCode, Object extra, long timeStamp) {
        PlayerLog2.loge("OnePlay", "setPrepareInfo: " + " obj:" + extra);
        if (extra != null) {
            this.prepareParams = String.valueOf(extra);
        }
    }

    /**
     * Reads stats entry 0 through the Track, the same entry that report() fills with
     * isPlayFromCache.
     */
    public String getPlayFromCache() {
        return (String) track.getStats(0).getStringValues().get("isPlayFromCache");
    }

    /**
     * Returns net for null SDK info. With neither a bitstream nor stream info it returns the SDK's
     * own play type. A cached source gives downloading or local, depending on the play source, and
     * anything else gives net.
     */
    public String getPlaySourceType(SdkVideoInfo sdkVideoInfo) {
        if (sdkVideoInfo == null) {
            return "net";
        }
        if (sdkVideoInfo.getCurrentBitStream() == null && sdkVideoInfo.getStreamInfo() == null) {
            return sdkVideoInfo.getPlayType();
        } else if (sdkVideoInfo.isCached()) {
            return "downloading".equals(sdkVideoInfo.getPlaySource()) ? "downloading" : "local";
        } else {
            return "net";
        }
    }

    /**
     * The three costs start at 0, then the PlayTimeTrack map is laid over them, so PlayTimeTrack
     * entries with the same names replace the zeros.
     */
    private void putDefaultCosts() {
        extraValues.put("ckeyCost", 0d);
        extraValues.put("netCost", 0d);
        extraValues.put("jsonParserCost", 0d);
        if (playTimeTrack != null) {
            extraValues.putAll(playTimeTrack.toMap());
        }
    }

    /**
     * Returns null when either info object is missing. Otherwise it adds entries to the Track's
     * extras map for this video and returns that map's toString() text.
     */
    private String buildExtrasJson(String playType, PlayerVideoInfo playerVideoInfo) {
        if (playerVideoInfo == null) {
            return null;
        }
        // Read from the PlayerVideoInfo argument, not from the Track's own play info used
        // elsewhere in report().
        PlayVideoInfo playVideoInfo = playerVideoInfo.getPlayVideoInfo();
        if (playVideoInfo == null) {
            return null;
        }
        Map<String, String> extras = track.getExtrasMap(playerVideoInfo);
        extras.put("isPlayDirectly", playVideoInfo.isOffline() ? "1" : "0");
        extras.put("changeOnline", playVideoInfo.getStringOrDefault("changeOnline", "0"));
        extras.put("changeOffline", playVideoInfo.getStringOrDefault("changeOffline", "0"));
        if (playerVideoInfo.getSdkVideoInfo() != null && playerVideoInfo.getSdkVideoInfo().getVideoInfo() != null && playerVideoInfo
                .getSdkVideoInfo().getVideoInfo().getVideo() != null) {
            extras.put("stSorted", playerVideoInfo.getSdkVideoInfo().getVideoInfo().getVideo().st_sorted);
        }
        extras.put("netCostFrom", playVideoInfo.getStringOrDefault("netCostFrom", null));
        extras.put("deviceScore", playVideoInfo.getString("deviceScore"));
        extras.put("limitReqTime", playVideoInfo.getString("limitTime", "0"));
        extras.put("playerInitTime", playVideoInfo.getString("playerInitTime", "0"));
        extras.put("adReqTime", playVideoInfo.getString("adReqTime", "0"));
        extras.put("pending", playVideoInfo.getString("pending"));
        // Stays 0.0 until onFirstFrame() has both timestamps.
        extras.put("beforeNavTime", navLatency + "");
        extras.put("subtitleFail", playVideoInfo.getString("subtitleFail"));
        extras.put("playtrigger", TextUtils.isEmpty(playVideoInfo.getString("LUCSessionID")) ? "no" : "yes");
        if (playerVideoInfo.getSdkVideoInfo() != null) {
            extras.put("hassubtitle", playerVideoInfo.getSdkVideoInfo().getFirstSubtitleUrl() == null ? "0" : "1");
        }

        // Read at report time, so begin and end can carry different scores.
        extras.put("netM3sScore", NetInfoManager.getInstance().measure().getScore() + "");
        if (playerVideoInfo.getSdkVideoInfo() != null) {
            extras.put("isTrail", playerVideoInfo.getSdkVideoInfo().getTrial() != null ? "true" : "false");
        }
        extras.put("trace", playTimeTrack.getTrace());
        extras.put("upstype", playVideoInfo.getString("uspType", "-1"));
        extras.put("upsChooseStream", playVideoInfo.getString("upsChooseStream"));
        extras.put("useMultiUps", playVideoInfo.getString("useMultiUps"));
        extras.put("isReuseFromPool", "" + (playVideoInfo.getBoolean("isReuseFromPool", false) ? 1 : 0));
        return extras.toString();
    }

    public PlayTimeTrack getPlayTimeTrack() {
        return playTimeTrack;
    }

    /**
     * Picks a URL in this order: the stats URL unless it is empty or -1; the play URL for source
     * type 2; the m3u8 URL when it has sm=1 or the stream has no segments; otherwise the segment
     * at urlIndex. It returns null without SDK info, without a current stream, or when urlIndex is
     * out of range.
     */
    protected String getUrl(SdkVideoInfo sdkVideoInfo) {
        String url = (String) stats.getStringValues().get("URL");
        if (!isEmpty(url)) {
            return url;
        }

        if (sdkVideoInfo == null) {
            return null;
        } else {
            if (sdkVideoInfo.getSourceType() == 2) {
                return sdkVideoInfo.getPlayUrl();
            }
            PlaybackStream playbackStream = sdkVideoInfo.getCurrentBitStream();
            if (playbackStream == null) {
                return null;
            } else {
                String m3u8Url = playbackStream.getM3u8Url();
                if (!TextUtils.isEmpty(m3u8Url)) {
                    Uri uri = Uri.parse(m3u8Url);
                    String smFlag = uri.isHierarchical() ? uri.getQueryParameter("sm") : null;
                    if ("1".equals(smFlag)) {
                        return m3u8Url;
                    } else if (playbackStream.getSegments() == null || playbackStream.getSegments().isEmpty()) {
                        // 如果没有sm标，并且分段为空
                        return m3u8Url;
                    }
                }
                // 普通单文件流
                List<MediaSegment> segments = sdkVideoInfo.getCurrentBitStream().getSegments();
                if (segments == null || segments.size() <= 0 || urlIndex >= segments.size() || urlIndex < 0) {
                    return null;
                } else {
                    // Starts from the stats URL, which is empty, null or -1 here. That value is
                    // returned when the segment is null or has neither a title nor a key, and the
                    // title is preferred over the key.
                    String videoUrl = url;
                    MediaSegment currentSegment = segments.get(urlIndex);
                    if (currentSegment != null) {
                        if (!TextUtils.isEmpty(currentSegment.getTitle())) {
                            videoUrl = currentSegment.getTitle();
                        } else if (!TextUtils.isEmpty(currentSegment.getKey())) {
                            videoUrl = currentSegment.getKey();
                        }
                    }
                    return videoUrl;
                }
            }
        }
    }

    /**
     * A failed parse is recorded through commitFail with the raw text, and the method returns 0.
     */
    protected double getDoubleValue(String data) {
        try {
            return Double.parseDouble(data);
        } catch (Exception e) {
            StatsProxy.commitFail("vpm", "commitPlayKeyStatistics", "01", data);
            return 0;
        }

    }

    /**
     * Measured only while the value is still 0. It counts from the ad timestamp when that is
     * non-zero, otherwise from requestStartTime, with 200 when the request time is unset. For
     * example, a request at 5000 ms and a start at 6200 ms give 1200.
     */
    public void onRealVideoStart() {
        if (videoStartLatency == 0) {
            long now = System.nanoTime() / 1000000;
            if (track.adTrack.getAdTimestamp() != 0) {
                this.videoStartLatency = now - track.adTrack.getAdTimestamp();
            } else {
                if (requestStartTime <= 0) {
                    videoStartLatency = 200;
                } else {
                    videoStartLatency = now - requestStartTime;
                }

            }
            onFirstFrame();
        }
    }


    /**
     * Same guard as onRealVideoStart() but always counted from requestStartTime. The first of the
     * two callbacks triggers the single onFirstFrame().
     */
    public void onVideoRendered(PlayerVideoInfo playerVideoInfo) {
        if (firstFrameLatency == 0) {
            long now = System.nanoTime() / 1000000;
            if (requestStartTime <= 0) {
                firstFrameLatency = 200;
            } else {
                this.firstFrameLatency = now - requestStartTime;
            }
            onFirstFrame();
        }
    }

    /**
     * Records the buffer time and the realVideoStartTs timestamp once. clickToFrameMs prefers the
     * intent's playClickTime, then navStartTime, then requestWallTime. For example, a click at
     * 1000 and now at 1800 give 800. A navigation start at 1300 after that click gives a
     * navLatency of 300.
     */
    private void onFirstFrame() {
        if (firstFrameReported) return;

        track.beforePlayBufferTime = getBeforePlayBufferTime();
        firstFrameReported = true;
        long now = System.currentTimeMillis();
        track.putTimestamp("realVideoStartTs", now);
        double clickTime = -1;
        double navStartTime = -1;
        Intent intent = (Intent) track.getPlayVideoInfo().getTag("intent");
        if (intent != null) {
            clickTime = intent.getLongExtra("playClickTime", -1);
            navStartTime = intent.getLongExtra("navStartTime", -1);
        }
        if (clickToFrameMs < 0) {
            if (clickTime > 0) {
                clickToFrameMs = now - clickTime;
            } else if (navStartTime > 0) {
                clickToFrameMs = now - navStartTime;
            } else {
                clickToFrameMs = now - requestWallTime;
            }
        }
        if (navStartTime > 0 && clickTime > 0) {
            navLatency = navStartTime - clickTime;

        }

        // When a navigation start exists but no activity create time has been recorded yet, the
        // delegate start is noted and play4Ts is stamped.
        if (navStartTime > 0 && playTimeTrack.getD_Activity_Create_time() <= 0) {
            playTimeTrack.onStartDelegatePlayVideo();
            track.putTimestamp("play4Ts", System.currentTimeMillis());
        }

    }

    /**
     * Reads the player info for playerInfoKey first and falls back to the native reporter's
     * values. It returns an empty string without a track or player, and may return null if the
     * reporter map lacks the key.
     */
    private String getBeforePlayBufferTime() {
        String startPlayBufferTime = "";
        if (track != null && track.mPlayer != null) {
            String playerInfo = track.mPlayer.getPlayerInfoByKey(playerInfoKey);
            startPlayBufferTime = extractPlayerInfoValue(playerInfo, "extra_beforePlayBufferTime");
            if (TextUtils.isEmpty(startPlayBufferTime) && track.mPlayer.getCurrentReporter() != null) {
                Map nativeDims = track.mPlayer.getCurrentReporter().getAllValues(Reporter.MonitorTableName.ONE_PLAY);
                PlayerLog2.playLog("startPlayBuffer map " + nativeDims);
                if (nativeDims != null) {
                    startPlayBufferTime = (String) nativeDims.get("extra_beforePlayBufferTime");
                }
            }
        }
        PlayerLog2.playLog("startPlayBuffer " + startPlayBufferTime);
        return startPlayBufferTime;
    }

    /**
     * Sets the monotonic clock used for the latencies and the wall clock used for clickToFrameMs
     * together.
     */
    public void onNewRequest() {
        requestStartTime = System.nanoTime() / 1000000;
        requestWallTime = System.currentTimeMillis();
    }


    public void onSwitch() {
        switchCount++;
    }

    /**
     * Sums integer samples. getAverageCpuUsage() divides the sum by the count, so samples of 30
     * and 50 average to 40.
     */
    public void onCpuUsage(int usage) {
        cpuUsageSum += usage;
        cpuUsageCount++;
    }

    /**
     * Returns -1 when no sample arrived.
     */
    private double getAverageCpuUsage() {
        double cpuUsage = -1;
        if (cpuUsageCount > 0) {
            cpuUsage = (double) cpuUsageSum / cpuUsageCount;
        }
        return cpuUsage;
    }

    public int getLoopPlayIndex() {
        return loopPlayIndex;
    }

    public void setLoopPlayIndex(int loopPlayIndex) {
        this.loopPlayIndex = loopPlayIndex;
    }

    /**
     * A local source with stream info returns its play mode directly. Otherwise it tries the stats
     * fileFormat, then the format derived from getUrl(), then the play info's fileFormat with
     * default -1. A null result becomes -1.
     */
    public String getFileFormat(SdkVideoInfo sdkVideoInfo) {
        String fileFormatValue = null;
        if (getPlaySourceType(sdkVideoInfo) == "local" && sdkVideoInfo.getStreamInfo() != null) {
            return sdkVideoInfo.getStreamInfo().getPlayMode();
        } else {
            fileFormatValue = (String) stats.getStringValues().get("fileFormat");
            if (isEmpty(fileFormatValue) && sdkVideoInfo != null) {
                fileFormatValue = StatisticsReporter.getFileFormatByUrl(getUrl(sdkVideoInfo));
            }
            if (isEmpty(fileFormatValue)) {
                fileFormatValue = track.getPlayVideoInfo().getString("fileFormat", "-1");
            }
        }
        return fileFormatValue == null ? "-1" : fileFormatValue;
    }

    /**
     * Treats -1 as empty as well as null or "".
     */
    private boolean isEmpty(String value) {
        if (TextUtils.isEmpty(value) || "-1".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the first code only, so later calls do nothing once a value is stored.
     */
    public void setAdLocalPath(int error) {
        if (TextUtils.isEmpty(adLocalPath)) {
            adLocalPath = String.valueOf(error);
        }
    }

    /**
     * Asks the player config's invoker for the free-flow type.
     */
    public String getFreeFlowType() {
        return (String) track.getPlayerConfig().getInvoker().call("freeFlowType");
    }

    /**
     * Comes from the progress tracker, separate from the pause-based playTimeMs behind duration.
     */
    public double getPlayTime() {
        return playProgressTracker.getPlayTime();
    }

    /**
     * Forwards the position with -1 as the second argument.
     */
    public void updatePosition(int i) {
        playProgressTracker.onCurrentPositionUpdate(i, -1);

    }

    /**
     * Splits the text on semicolons and takes the first part that contains the key and has an
     * equals sign. It returns the text between the first and second equals signs, so
     * a=1;extra_beforePlayBufferTime=350 gives 350. Exceptions and no match give an empty string.
     */
    private String extractPlayerInfoValue(String playerInfo, String key) {
        String value = "";
        try {
            if (playerInfo != null && playerInfo.split(";") != null && playerInfo.split(";").length > 0) {
                String[] infos = playerInfo.split(";");
                for (int i = 0; i < playerInfo.split(";").length; i++) {
                    if (infos[i].contains(key)) {
                        String[] split = infos[i].split("=");
                        if (split.length > 1) {
                            value = split[1];
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Empty, so the callback that report() passes to fillExtras() contributes no extras.
     */
    @Override
    public void buildExtras(String playType, Map<String, String> extras) {
    }
}
