package com.youku.playerservice.playinfo;

import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.TrackInfo;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One response of a play info request: the params it answers, how it was requested, the UPS
 * answer it holds, and the facts the play info cache keeps with it (key, user query, times).
 */
public class PlayInfoResponse {

    public enum RequestMode {
        NORMAL,
        QGET,
        MULTIGET
    }

    private final PlayParams playParams;
    private final PlayInfoError error;
    private final long createTime = System.currentTimeMillis();
    private RequestMode requestMode;
    private PlayDefinition.PlayInfoType playInfoType;
    private JSONObject extraInfo;
    private UrlPlayInfo urlPlayInfo;
    private Object fallbackData;
    private String cacheKey;
    private String userQuery;
    private String extraParams;
    private long expireTime;
    private long cacheTtl;
    private OfflinePlayInfo offlinePlayInfo;
    private LivePlayState livePlayState;
    private AdInfo adInfo;
    private List<SegmentSource> segmentList;
    /** Named values of the answer (title, showId, languageList...); a null value removes the key. */
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public PlayInfoResponse(PlayParams playParams, PlayInfoError error) {
        this.playParams = playParams;
        this.error = error;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public PlayInfoError getError() {
        return error;
    }

    /** The video the params ask for. */
    public String getVideoId() {
        return playParams != null ? playParams.getVid() : null;
    }

    /** The id of what is played, as the video info keeps it: the video id. */
    public String getPlayId() {
        return getVideoId();
    }

    public RequestMode getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
    }

    public PlayDefinition.PlayInfoType getPlayInfoType() {
        return playInfoType;
    }

    public void setPlayInfoType(PlayDefinition.PlayInfoType playInfoType) {
        this.playInfoType = playInfoType;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The UPS answer of a video on demand; null for other responses. */
    public UrlPlayInfo getUrlPlayInfo() {
        return urlPlayInfo;
    }

    public void setUrlPlayInfo(UrlPlayInfo urlPlayInfo) {
        this.urlPlayInfo = urlPlayInfo;
    }

    /** The UPS answer under the name the play info cache reads; the same as getUrlPlayInfo. */
    public UrlPlayInfo getUpsData() {
        return urlPlayInfo;
    }

    /** What a fallback source answered in place of the UPS; such responses are not cached. */
    public Object getFallbackData() {
        return fallbackData;
    }

    public void setFallbackData(Object fallbackData) {
        this.fallbackData = fallbackData;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The user's state (login, VIP, network) when the response came; a cache hit needs the same. */
    public String getUserQuery() {
        return userQuery;
    }

    public void setUserQuery(String userQuery) {
        this.userQuery = userQuery;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** When the request was answered, in ms. */
    public long getRequestTime() {
        return createTime;
    }

    /** How long, in ms after getCreateTime, the response stays fresh; 0 for no limit. */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** How long the stored copy of the response lives, in ms. */
    public long getCacheTtl() {
        return cacheTtl;
    }

    public void setCacheTtl(long cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    /** The UPS answer of an online play; the same as getUrlPlayInfo. */
    public UrlPlayInfo getOnlinePlayInfo() {
        return urlPlayInfo;
    }

    /** The play info of the cached copy when the video plays from the download cache. */
    public OfflinePlayInfo getOfflinePlayInfo() {
        return offlinePlayInfo;
    }

    /** The state of a live play: its play control; null for other responses. */
    public LivePlayState getLivePlayState() {
        return livePlayState;
    }

    public void setLivePlayState(LivePlayState livePlayState) {
        this.livePlayState = livePlayState;
    }

    /** The live state under the name the player plugins read; the same as getLivePlayState. */
    public LivePlayState getLiveInfo() {
        return livePlayState;
    }

    /** The cached copy's play info, under the names the player plugins read; the same as getOfflinePlayInfo. */
    public OfflinePlayInfo getCacheInfo() {
        return offlinePlayInfo;
    }

    public OfflinePlayInfo getCachedUpsInfo() {
        return offlinePlayInfo;
    }

    /** The UPS answer, under the names the player plugins read; the same as getUrlPlayInfo. */
    public UrlPlayInfo getUpsInfo() {
        return urlPlayInfo;
    }

    public UrlPlayInfo getUpsResponse() {
        return urlPlayInfo;
    }

    /** The UPS video info of the play info that plays; null when there is none. */
    public VideoInfo getVideoInfo() {
        VideoPlayInfo info = getVideoPlayInfo();
        return info != null ? info.getVideoInfo() : null;
    }

    public void setOfflinePlayInfo(OfflinePlayInfo offlinePlayInfo) {
        this.offlinePlayInfo = offlinePlayInfo;
    }

    /** The play info that plays: the cached copy's when there is one, else the online one. */
    public VideoPlayInfo getVideoPlayInfo() {
        return offlinePlayInfo != null ? offlinePlayInfo : urlPlayInfo;
    }

    /** The tracks of the playing answer's video per language code; null when it has no video. */
    public Map<String, List<TrackInfo>> getTrackMap() {
        VideoPlayInfo info = getVideoPlayInfo();
        Video video = info != null && info.getVideoInfo() != null ? info.getVideoInfo().getVideo() : null;
        if (video == null || video.getStreamTypes() == null) {
            return null;
        }
        return new QualityStreamProcessor().getQualityStreams(video);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public List<SegmentSource> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<SegmentSource> segmentList) {
        this.segmentList = segmentList;
    }

    public void putAttribute(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            attributes.put(key, value);
        } else {
            attributes.remove(key);
        }
    }

    public Object getAttribute(String key) {
        return key == null ? null : attributes.get(key);
    }

    public Object getAttribute(String key, Object defaultValue) {
        Object value = getAttribute(key);
        return value != null ? value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = getAttribute(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value != null ? Integer.parseInt(String.valueOf(value)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The same as getAttribute. */
    public Object getExtra(String key) {
        return getAttribute(key);
    }

    public String getExtraString(String key, String defaultValue) {
        Object value = getAttribute(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }
}
