/*
 * Play info for playing a URL directly, built from either a full VideoInfo or a SimpleVideoInfo,
 * never both. The caller sets the URL, cache key, language, DRM and session values and the raw
 * server answer after construction. Error reporting prefers the VideoInfo's error and otherwise
 * falls back to the quick-get code and message set through the setters.
 */
package com.youku.playerservice.playinfo;

import androidx.annotation.NonNull;

import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.VideoInfo;

public class UrlPlayInfo extends VideoPlayInfo {
    private String mUrl;
    private String mCacheKey;
    private String langCode;
    private String mediaToken;
    private String sessionId;
    private String keyId;
    private String sourceId;
    private final SimpleVideoInfo simpleVideoInfo;

    public UrlPlayInfo(@NonNull VideoInfo videoInfo) {
        super(videoInfo);
        simpleVideoInfo = null;
    }

    /**
     * The cast selects the parent's VideoInfo constructor and passes it null.
     */
    public UrlPlayInfo(SimpleVideoInfo simpleVideoInfo) {
        super((VideoInfo) null);
        this.simpleVideoInfo = simpleVideoInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public SimpleVideoInfo getSimpleVideoInfo() {
        return simpleVideoInfo;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getMediaToken() {
        return mediaToken;
    }

    public void setMediaToken(String mediaToken) {
        this.mediaToken = mediaToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * Stored in the shared properties map rather than in a field.
     */
    public void setMshdm(String mshdm) {
        properties.put("mshdm", mshdm);
    }

    private String rawJson;
    private String drmR1;
    private String qGetErrorCode;
    private String qGetErrorMsg;

    /** The UPS answer as it came, kept for the local cache. */
    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setDrmR1(String drmR1) {
        this.drmR1 = drmR1;
    }

    public String getDrmR1() {
        return drmR1;
    }

    public void setQGetErrorCode(String code) {
        this.qGetErrorCode = code;
    }

    public void setQGetErrorMsg(String msg) {
        this.qGetErrorMsg = msg;
    }

    /** The UPS error code as text, "0" or empty when there is none; a quick get's code otherwise. */
    public String getErrorCode() {
        // A VideoInfo error wins whenever present, even if a quick-get code was also set. Its code
        // becomes text through String.valueOf.
        VideoInfo info = getVideoInfo();
        if (info != null && info.getError() != null) {
            return String.valueOf(info.getError().code);
        }
        return qGetErrorCode;
    }

    public String getErrorNote() {
        VideoInfo info = getVideoInfo();
        if (info != null && info.getError() != null) {
            return info.getError().note;
        }
        return qGetErrorMsg;
    }

    /** The error note when the answer is an error, else null. */
    public String getError() {
        // Example: code "12" with a null note returns "12", while code "0" returns null whatever
        // the note says.
        String code = getErrorCode();
        if (code == null || code.isEmpty() || "0".equals(code)) {
            return null;
        }
        String note = getErrorNote();
        return note != null ? note : code;
    }
}
