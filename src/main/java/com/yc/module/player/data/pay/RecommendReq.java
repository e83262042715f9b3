/*
 * Request body for the pay recommendation call. VipPayInfoFetcher sets the ids, version, ccode and
 * an ExtendMap, then serialises the whole object to JSON through its getters. place, device,
 * source and channel start with fixed values that the fetcher leaves as they are, and buyGuide
 * starts false. equals and hashCode are built over the same nine fields, so two requests that
 * differ only in version, channel or extendMap count as equal.
 */
package com.yc.module.player.data.pay;

import java.io.Serializable;

public class RecommendReq implements Serializable {
    private String videoId;
    private String showId;
    /**
     * These defaults are sent as they stand unless a caller replaces them through the setters.
     */
    private String place = "140";
    private String version;
    private String device = "2";
    private String source = "3";
    private String channel = "android@xxyk";
    /**
     * Set by the fetcher: the app's own ccode in one SDK mode, otherwise a fixed code.
     */
    private String ccode;
    private String baipaiSource;
    /**
     * Defaults to false and is read through isBuyGuide.
     */
    private boolean buyGuide;
    private String upsAttributes;
    /**
     * Serialised as a nested JSON object inside the request.
     */
    private ExtendMap extendMap;


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }


    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBaipaiSource() {
        return baipaiSource;
    }

    public void setBaipaiSource(String baipaiSource) {
        this.baipaiSource = baipaiSource;
    }


    public boolean isBuyGuide() {
        return buyGuide;
    }

    public void setBuyGuide(boolean buyGuide) {
        this.buyGuide = buyGuide;
    }


    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }


    public String getUpsAttributes() {
        return upsAttributes;
    }

    public void setUpsAttributes(String upsAttributes) {
        this.upsAttributes = upsAttributes;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public ExtendMap getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(ExtendMap extendMap) {
        this.extendMap = extendMap;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Compares buyGuide first as a cheap primitive check, then each string field with a null-safe
     * pattern in which two nulls match and a single null does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecommendReq that = (RecommendReq) o;

        if (buyGuide != that.buyGuide) return false;
        if (videoId != null ? !videoId.equals(that.videoId) : that.videoId != null) return false;
        if (showId != null ? !showId.equals(that.showId) : that.showId != null) return false;
        if (place != null ? !place.equals(that.place) : that.place != null) return false;
        if (device != null ? !device.equals(that.device) : that.device != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (baipaiSource != null ? !baipaiSource.equals(that.baipaiSource) : that.baipaiSource != null)
            return false;
        if (ccode != null ? !ccode.equals(that.ccode) : that.ccode != null) return false;
        return upsAttributes != null ? upsAttributes.equals(that.upsAttributes) : that.upsAttributes == null;
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields that equals checks, with 0 for a null
     * string and 1 or 0 for buyGuide, so equal requests always hash alike.
     */
    @Override
    public int hashCode() {
        int result = videoId != null ? videoId.hashCode() : 0;
        result = 31 * result + (showId != null ? showId.hashCode() : 0);
        result = 31 * result + (place != null ? place.hashCode() : 0);
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (baipaiSource != null ? baipaiSource.hashCode() : 0);
        result = 31 * result + (buyGuide ? 1 : 0);
        result = 31 * result + (ccode != null ? ccode.hashCode() : 0);
        result = 31 * result + (upsAttributes != null ? upsAttributes.hashCode() : 0);
        return result;
    }
}
