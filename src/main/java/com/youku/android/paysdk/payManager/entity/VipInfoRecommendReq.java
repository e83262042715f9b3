/*
 * Serializable request body for the VIP pay-info recommendation query, carrying video and show
 * ids, several channel-context strings, a buy-guide flag and a ccode, each behind a plain getter
 * and setter.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

public class VipInfoRecommendReq implements Serializable {

    private String videoId;
    private String showId;
    /**
     * place, device and source start with fixed string defaults that a new instance keeps until a
     * setter overwrites them; the other strings start null and buyGuide starts false.
     */
    private String place = "140";
    private String device = "2";
    private String source = "3";
    // 百牌的原始来源
    private String baipaiSource;
    private boolean buyGuide;
    private String ccode;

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
}
