/*
 * Request bean with two strings, both null until set.
 */
package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Payload of the pay-per-view order request.
 */
public class TradeVodOrderCreateRequestReq {

    /**
     * A string here, whereas PayMessageEntity.payChannel is an int.
     */
    private String payChannel;
    private String showId;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
