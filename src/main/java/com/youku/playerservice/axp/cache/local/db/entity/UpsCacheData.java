/*
 * Holds one cached UPS answer row. The video id, play type and request mode are fixed at
 * construction; the raw data, expiry and extra fields are filled in afterwards through setters, as
 * the DAO does when it reads a row.
 */
package com.youku.playerservice.axp.cache.local.db.entity;

/**
 * One stored UPS answer: the video, how it was requested, its raw JSON, and when it expires.
 */
public class UpsCacheData {
    private final String videoId;
    private final String playType;
    private final String requestMode;
    private String rawData;
    /**
     * Stays 0 until set, which the DAO's expire_time > now filter treats as expired for any
     * positive now.
     */
    private long expireTime;
    private String extraParams;
    private String extraData;

    /**
     * Values are stored as given, nulls included; none is checked.
     */
    public UpsCacheData(String videoId, String playType, String requestMode) {
        this.videoId = videoId;
        this.playType = playType;
        this.requestMode = requestMode;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPlayType() {
        return playType;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    /** The time in ms after which the row is stale. */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // The raw data and extra params are left out of the text.
        return "UpsCacheData{videoId=" + videoId + ", playType=" + playType + ", requestMode=" + requestMode
                + ", expireTime=" + expireTime + ", extraData=" + extraData + "}";
    }
}
