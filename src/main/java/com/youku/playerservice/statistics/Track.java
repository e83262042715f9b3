package com.youku.playerservice.statistics;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.framework.MSGTABLEID;
import com.youku.playerservice.statistics.framework.data.StatsProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects the statistics of one play: the steps it went through, when its stages happened, and
 * the values of its records (index 0 is the onePlay record).
 */
public class Track implements ITrack {

    /** Adds the extras of a play report of the given type. */
    public interface OnExtrasBuildCallback {
        void buildExtras(String playType, Map<String, String> extras);
    }

    /** Counts the requests tracked in this process: the first one is the first play. */
    private static final AtomicInteger TRACK_COUNT = new AtomicInteger();

    private final List<String> trace = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Long> timestamps = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    /** Timestamps of the play's side steps, reported after the regular ones. */
    private final Map<String, Long> extraTimestamps = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    /** The values of the play's records, one per MSGTABLEID table id (0 to 15). */
    public final List<StatsProperties> statsRepository = newStatsRepository();
    /** Set when the start time of the request is fixed, so that starting does not move it. */
    public boolean isStartTimeFixed;
    public String beforePlayBufferTime;
    public final Player mPlayer;
    /** The records of the play by table id, as sessions of the play. */
    public final SessionManager sessionManager = new SessionManager();
    public final AdTrack adTrack = new AdTrack();
    public final ImpairmentTrack impairmentTrack = new ImpairmentTrack();

    private final Context context;
    private final PlayVideoInfo playVideoInfo;
    private final int vpmIndex;
    private final SeekTrack seekTrack = new SeekTrack();
    private final AdDataCache adDataCache = new AdDataCache();
    private final IpChangeTrack ipChangeTrack = new IpChangeTrack();

    public Track() {
        this(null, null, null);
    }

    public Track(Context context, Player player, PlayVideoInfo playVideoInfo) {
        this.context = context;
        this.mPlayer = player;
        this.playVideoInfo = playVideoInfo;
        // A track made before any request counts no play.
        this.vpmIndex = playVideoInfo != null ? TRACK_COUNT.incrementAndGet() : 0;
    }

    private static List<StatsProperties> newStatsRepository() {
        List<StatsProperties> repository = new ArrayList<>();
        for (int i = 0; i <= MSGTABLEID.PLAY_ABNORMAL_SUMMARY; i++) {
            repository.add(new StatsProperties() { });
        }
        return Collections.unmodifiableList(repository);
    }

    @Override
    public void addTrace(String step) {
        if (step != null) {
            trace.add(step);
        }
    }

    @Override
    public void putTimestamp(String key, long time) {
        if (key != null) {
            timestamps.put(key, time);
        }
    }

    public Map<String, Long> getTimestamps() {
        return timestamps;
    }

    public Map<String, Long> getExtraTimestamps() {
        return extraTimestamps;
    }

    public StatsProperties getStats(int index) {
        return statsRepository.get(index);
    }

    public Context getContext() {
        return context;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /** The request this track counts; the player's current one when none was given. */
    public PlayVideoInfo getPlayVideoInfo() {
        if (playVideoInfo == null && mPlayer != null) {
            return mPlayer.getPlayVideoInfo();
        }
        return playVideoInfo;
    }

    public PlayerConfig getPlayerConfig() {
        return mPlayer != null ? mPlayer.getPlayerConfig() : null;
    }

    private String getString(String key) {
        PlayVideoInfo info = getPlayVideoInfo();
        return info != null ? info.getString(key) : null;
    }

    public String getVvId() {
        return getString("vvId");
    }

    /** The number of this play among the plays of the process, from 1; 0 before any request. */
    public int getVpmIndex() {
        return vpmIndex;
    }

    public String getUserId() {
        return getString("userId");
    }

    public String getPlayerSource() {
        PlayerConfig config = getPlayerConfig();
        return config != null ? config.getExtras().getString("playerSource") : null;
    }

    public boolean isFirstPlay() {
        return vpmIndex == 1;
    }

    public String getVipFlag() {
        String vip = getString("isVip");
        return vip != null ? vip : "0";
    }

    /** The user's VIP state as the reports give it: the VIP flag. */
    public String getVipStatus() {
        return getVipFlag();
    }

    public String getOrangeSession() {
        return getString("OrangeSession");
    }

    public double getTotalDownloadBufferSize() {
        Double size = getStats(0).getDoubleValues().get("totalDownloadBufferSize");
        return size != null ? size : 0;
    }

    /** The video the player plays, from which the reports tell how it plays; null without one. */
    public SdkVideoInfo getPlayWayInfo() {
        return mPlayer != null ? mPlayer.getVideoInfo() : null;
    }

    /** "net", or "local" for a cached video. */
    public String toPlayWay(SdkVideoInfo playWayInfo) {
        return StatisticsReporter.getPlayWay(this, playWayInfo);
    }

    public AdDataCache getAdDataCache() {
        return adDataCache;
    }

    public SeekTrack getSeekTrack() {
        return seekTrack;
    }

    public IpChangeTrack getIpChangeTrack() {
        return ipChangeTrack;
    }

    /** The dimensions every record of the play carries: the video and the request's session. */
    public void fillDimensions(Map<String, String> keys, PlayerVideoInfo playerVideoInfo) {
        if (playerVideoInfo != null) {
            keys.put("vid", playerVideoInfo.getVid());
        }
        keys.put("sessionId", getString("sessionId"));
    }

    /** Lets the callback add the extras of the record whose "playType" the keys hold. */
    public void fillExtras(Map<String, String> keys, PlayVideoInfo playVideoInfo, PlayerVideoInfo playerVideoInfo,
                           OnExtrasBuildCallback callback) {
        if (callback != null) {
            callback.buildExtras(keys.get("playType"), keys);
        }
    }

    /** A fresh map of the extras every record starts with: the video. */
    public Map<String, String> getExtrasMap(PlayerVideoInfo playerVideoInfo) {
        Map<String, String> extras = new HashMap<>();
        if (playerVideoInfo != null) {
            extras.put("vid", playerVideoInfo.getVid());
        }
        return extras;
    }

    /** Notes the commit of a record in the trace of the play. */
    public void commit(String name, Map<String, String> keys, Map<String, Double> values) {
        addTrace("commit:" + name);
    }

    /** Hands out the play's record of a table id (MSGTABLEID). */
    public class SessionManager {
        public StatsProperties getSession(int tableId) {
            return getStats(tableId);
        }
    }

    /** The ad answers of the play by ad video id, for the ad reports. */
    public static class AdDataCache {
        private final Map<String, JSONObject> adInfos = new ConcurrentHashMap<>();

        /** Null when the id is null or no answer is kept for it. */
        public JSONObject getAdInfo(String vid) {
            return vid != null ? adInfos.get(vid) : null;
        }
    }

    /** The ad before the video: its type ("无广告" while there is none), play time and start time. */
    public static class AdTrack {
        private String adType = "无广告";
        private long adPlayDuration;
        private long adTimestamp;

        public String getAdType() {
            return adType;
        }

        public long getAdPlayDuration() {
            return adPlayDuration;
        }

        public long getAdTimestamp() {
            return adTimestamp;
        }
    }

    /** The stalls of the play: their total time in ms, their number, and the frames lost. */
    public static class ImpairmentTrack {
        private double impairmentDuration;
        private double impairmentFrequency;
        private double frameLossCount;

        public double getImpairmentDuration() {
            return impairmentDuration;
        }

        public double getImpairmentFrequency() {
            return impairmentFrequency;
        }

        public double getFrameLossCount() {
            return frameLossCount;
        }
    }

    /** The seeks of the play: their total time in ms and their number. */
    public static class SeekTrack {
        private double seekDuration;
        private double seekCount;

        public double getSeekDuration() {
            return seekDuration;
        }

        public double getSeekCount() {
            return seekCount;
        }
    }

    /** The changes of the server address during the play, all and those that worked. */
    public static class IpChangeTrack {
        private double totalCount;
        private double successCount;

        public double getTotalCount() {
            return totalCount;
        }

        public double getSuccessCount() {
            return successCount;
        }
    }
}
