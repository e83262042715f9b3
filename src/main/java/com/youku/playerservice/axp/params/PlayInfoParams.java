/*
 * Collects the inputs of one play-info request: the video id and cCode given at construction, plus
 * language, quality, format, flags, extra params, headers and extra info set afterwards. Callers
 * build it with create or the constructor and fill it through the setters and add methods, and
 * readers take the values back through the getters. getRequestKey folds the fields that shape the
 * answer into one string. Most methods first ask AndroidInstantRuntime whether an IpChange patch
 * handles that method's id; if so, they pass this and the arguments to the patch and return its
 * result instead of running the body.
 */
package com.youku.playerservice.axp.params;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.Quality;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayInfoParams {
    /**
     * Read at the start of each dispatching method; when support returns false for that method's
     * id, the plain body below it runs.
     */
    private static transient IpChange $ipChange;
    private boolean audioOnly;
    private boolean drmEnabled;
    private String languageCode;
    private String playUrl;
    private String sourceName;
    private List<String> vids;
    private String videoId;
    private String mCCode;
    /**
     * Starts at 0 and changes only through setRetryCount, which stores any int as given, negatives
     * included.
     */
    private int retryCount = 0;
    private int position = 0;
    private IPlayInfoRequest request = null;
    private String sessionId = null;
    private boolean prefetch = false;
    private boolean preload = false;
    private boolean retryOnError = false;
    /**
     * Quality and playFormat both start as UNKNOWN, so a request that never sets them still gives
     * a non-null part for each in getRequestKey.
     */
    private PlayDefinition.PlayFormat playFormat = PlayDefinition.PlayFormat.UNKNOWN;
    private boolean subtitleEnabled = false;
    private Quality quality = Quality.UNKNOWN;
    /**
     * The extra-params and header maps are plain HashMaps, so the bulk add methods can put null
     * values into them.
     */
    private Map<String, String> mExtraParams = new HashMap();
    private Map<String, String> headers = new HashMap();
    /**
     * A ConcurrentHashMap, which rejects null keys and null values; putString and getString are
     * built around that.
     */
    private Map<String, String> mExtraInfo = new ConcurrentHashMap();
    private String mClientId;

    /**
     * Gives the same result as calling the constructor, unless a patch takes the call and returns
     * its own instance.
     */
    public static PlayInfoParams create(String videoId, String cCode) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18798") ? (PlayInfoParams) ipChange.ipc$dispatch("18798", new Object[]{videoId, cCode}) : new PlayInfoParams(videoId, cCode);
    }

    /**
     * Sets only the video id and cCode; every other field keeps its declared default until a
     * setter or add method runs.
     */
    public PlayInfoParams(String videoId, String cCode) {
        this.videoId = videoId;
        this.mCCode = cCode;
    }

    public String getCCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18809") ? (String) ipChange.ipc$dispatch("18809", new Object[]{this}) : this.mCCode;
    }

    public String getClientId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18814") ? (String) ipChange.ipc$dispatch("18814", new Object[]{this}) : this.mClientId;
    }

    /**
     * Returns the live map, not a copy, so a caller's puts land in this object's headers directly
     * and skip the emptiness check in addHeader.
     */
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18819") ? (Map) ipChange.ipc$dispatch("18819", new Object[]{this}) : this.headers;
    }

    /**
     * Returns the live map as well, so direct puts bypass the emptiness check in addExtraParam.
     */
    public Map<String, String> getExtraParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18824") ? (Map) ipChange.ipc$dispatch("18824", new Object[]{this}) : this.mExtraParams;
    }

    public String getLanguageCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18828") ? (String) ipChange.ipc$dispatch("18828", new Object[]{this}) : this.languageCode;
    }

    public PlayDefinition.PlayFormat getPlayFormat() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18837") ? (PlayDefinition.PlayFormat) ipChange.ipc$dispatch("18837", new Object[]{this}) : this.playFormat;
    }

    public String getVideoId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18840") ? (String) ipChange.ipc$dispatch("18840", new Object[]{this}) : this.videoId;
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18833") ? (String) ipChange.ipc$dispatch("18833", new Object[]{this}) : this.sessionId;
    }

    public String getSourceName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18850") ? (String) ipChange.ipc$dispatch("18850", new Object[]{this}) : this.sourceName;
    }

    public String getPlayUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18854") ? (String) ipChange.ipc$dispatch("18854", new Object[]{this}) : this.playUrl;
    }

    public int getRetryCount() {
        IpChange ipChange = $ipChange;
        // On the patched path the result is cast to Integer and unboxed, so the patch must return
        // a non-null Integer; the boolean getters below unbox a Boolean the same way.
        return AndroidInstantRuntime.support(ipChange, "18856") ? ((Integer) ipChange.ipc$dispatch("18856", new Object[]{this})).intValue() : this.retryCount;
    }

    public Quality getQuality() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18858") ? (Quality) ipChange.ipc$dispatch("18858", new Object[]{this}) : this.quality;
    }

    public List<String> getVids() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18865") ? (List) ipChange.ipc$dispatch("18865", new Object[]{this}) : this.vids;
    }

    public boolean isDrmEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18868") ? ((Boolean) ipChange.ipc$dispatch("18868", new Object[]{this})).booleanValue() : this.drmEnabled;
    }

    public boolean isPrefetch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18876") ? ((Boolean) ipChange.ipc$dispatch("18876", new Object[]{this})).booleanValue() : this.prefetch;
    }

    public boolean isRetryOnError() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18873") ? ((Boolean) ipChange.ipc$dispatch("18873", new Object[]{this})).booleanValue() : this.retryOnError;
    }

    public boolean isSubtitleEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18872") ? ((Boolean) ipChange.ipc$dispatch("18872", new Object[]{this})).booleanValue() : this.subtitleEnabled;
    }

    public boolean isPreload() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18870") ? ((Boolean) ipChange.ipc$dispatch("18870", new Object[]{this})).booleanValue() : this.preload;
    }

    /**
     * Reads the extra-info map, not the extra params. It returns null for a key that was never put
     * or was removed by putString with a null value, and a null key throws from ConcurrentHashMap.
     */
    public String getString(String key) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18860") ? (String) ipChange.ipc$dispatch("18860", new Object[]{this, key}) : this.mExtraInfo.get(key);
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18862") ? ((Integer) ipChange.ipc$dispatch("18862", new Object[]{this})).intValue() : this.position;
    }

    public IPlayInfoRequest getRequest() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18844") ? (IPlayInfoRequest) ipChange.ipc$dispatch("18844", new Object[]{this}) : this.request;
    }

    public boolean isAudioOnly() {
        IpChange ipChange = $ipChange;
        // True when the flag is set or the quality is SOUND, so setAudioOnly(false) does not turn
        // it off. For example, audioOnly false with quality SOUND gives true, and audioOnly false
        // with quality UNKNOWN gives false.
        return AndroidInstantRuntime.support(ipChange, "18874") ? ((Boolean) ipChange.ipc$dispatch("18874", new Object[]{this})).booleanValue() : this.audioOnly || this.quality == Quality.SOUND;
    }

    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18897")) {
            ipChange.ipc$dispatch("18897", new Object[]{this, key, value});
        } else if (value != null) {
            this.mExtraInfo.put(key, value);
        } else {
            this.mExtraInfo.remove(key);
        }
    }

    public void setQuality(Quality quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18958")) {
            ipChange.ipc$dispatch("18958", new Object[]{this, quality});
        } else {
            this.quality = quality;
        }
    }

    public void setPlayFormat(PlayDefinition.PlayFormat playFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18925")) {
            ipChange.ipc$dispatch("18925", new Object[]{this, playFormat});
        } else {
            this.playFormat = playFormat;
        }
    }

    /**
     * The only setter here that returns this, so it can be chained after create; on the patched
     * path it returns whatever the patch returns.
     */
    public PlayInfoParams setSessionId(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18921")) {
            return (PlayInfoParams) ipChange.ipc$dispatch("18921", new Object[]{this, sessionId});
        }
        this.sessionId = sessionId;
        return this;
    }

    public void setSourceName(String sourceName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18936")) {
            ipChange.ipc$dispatch("18936", new Object[]{this, sourceName});
        } else {
            this.sourceName = sourceName;
        }
    }

    public void setPlayUrl(String playUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18940")) {
            ipChange.ipc$dispatch("18940", new Object[]{this, playUrl});
        } else {
            this.playUrl = playUrl;
        }
    }

    public void setAudioOnly(boolean audioOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18943")) {
            ipChange.ipc$dispatch("18943", new Object[]{this, Boolean.valueOf(audioOnly)});
        } else {
            this.audioOnly = audioOnly;
        }
    }

    public void setRetryCount(int retryCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18950")) {
            ipChange.ipc$dispatch("18950", new Object[]{this, Integer.valueOf(retryCount)});
        } else {
            this.retryCount = retryCount;
        }
    }

    public void setVids(List<String> vids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18978")) {
            ipChange.ipc$dispatch("18978", new Object[]{this, vids});
        } else {
            this.vids = vids;
        }
    }

    public void setDrmEnabled(boolean drmEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18907")) {
            ipChange.ipc$dispatch("18907", new Object[]{this, Boolean.valueOf(drmEnabled)});
        } else {
            this.drmEnabled = drmEnabled;
        }
    }

    public void setPreload(boolean preload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18909")) {
            ipChange.ipc$dispatch("18909", new Object[]{this, Boolean.valueOf(preload)});
        } else {
            this.preload = preload;
        }
    }

    public void setVideoId(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18929")) {
            ipChange.ipc$dispatch("18929", new Object[]{this, videoId});
        } else {
            this.videoId = videoId;
        }
    }

    public void setLanguageCode(String languageCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18915")) {
            ipChange.ipc$dispatch("18915", new Object[]{this, languageCode});
        } else if (TextUtils.isEmpty(languageCode)) {
            this.languageCode = null;
        } else {
            this.languageCode = languageCode;
        }
    }

    public void setRetryOnError(boolean retryOnError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18918")) {
            ipChange.ipc$dispatch("18918", new Object[]{this, Boolean.valueOf(retryOnError)});
        } else {
            this.retryOnError = retryOnError;
        }
    }

    public void setSubtitleEnabled(boolean subtitleEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18913")) {
            ipChange.ipc$dispatch("18913", new Object[]{this, Boolean.valueOf(subtitleEnabled)});
        } else {
            this.subtitleEnabled = subtitleEnabled;
        }
    }

    public void setPrefetch(boolean prefetch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18961")) {
            ipChange.ipc$dispatch("18961", new Object[]{this, Boolean.valueOf(prefetch)});
        } else {
            this.prefetch = prefetch;
        }
    }

    public void addExtraParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18894")) {
            ipChange.ipc$dispatch("18894", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.mExtraParams.put(key, value);
        }
    }

    public void addExtraParams(Map<String, String> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18878")) {
            ipChange.ipc$dispatch("18878", new Object[]{this, extras});
        } else if (extras != null && extras.size() > 0) {
            this.mExtraParams.putAll(extras);
        }
    }

    public void addHeader(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18886")) {
            ipChange.ipc$dispatch("18886", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.headers.put(key, value);
        }
    }

    public void addHeaders(Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18881")) {
            ipChange.ipc$dispatch("18881", new Object[]{this, headers});
        } else if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    /**
     * Takes part in getRequestKey when set. From here on, the members are plain field access with
     * no patch dispatch.
     */
    private com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams previewParams;

    /** The preview server to ask instead of the usual one; null for the usual one. */
    public void setPreviewParams(com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams previewParams) {
        this.previewParams = previewParams;
    }

    public com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams getPreviewParams() {
        return previewParams;
    }

    /**
     * Requests with the same key get the same answer: the video, its language, country code,
     * quality, format and preview server.
     */
    public String getRequestKey() {
        // Joins the parts with underscores; quality and playFormat add their toString text, and a
        // null videoId or cCode shows up as "null". With videoId "v1", no language, cCode "c" and
        // no preview params, the key is "v1__c_", then quality, "_", format and a final "_".
        // Fields outside the key, such as audioOnly, drm, headers and extras, leave it unchanged,
        // so requests that differ only in those share a key.
        return videoId + "_" + (languageCode == null ? "" : languageCode) + "_" + mCCode + "_" + quality
                + "_" + playFormat + "_" + (previewParams == null ? "" : previewParams.getHeader_host() + "_"
                + previewParams.getUps_host_ip() + "_" + previewParams.getUps_extend());
    }

    /**
     * These three fields are not part of getRequestKey, so two requests that differ only in them
     * share a key.
     */
    private boolean disableAd;
    private int liveUserReqQuality;
    private Map<String, String> dlnaMap;

    /** Whether the request asks for no ads. */
    public void setDisableAd(boolean disableAd) {
        this.disableAd = disableAd;
    }

    /** The live quality the user asked for; 0 for none. */
    public void setLiveUserReqQuality(int liveUserReqQuality) {
        this.liveUserReqQuality = liveUserReqQuality;
    }

    /** The params of a cast (DLNA) play; null for none. */
    public void setDlnaMap(Map<String, String> dlnaMap) {
        this.dlnaMap = dlnaMap;
    }
}
