/*
 * Request bean for an order detail query. Its fields match VserveTicketExchangeReq apart from the
 * exchange map, so one set of order values can fill either request.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.util.List;

/**
 * Payload of the order detail query.
 */
public class TradeOrderDetailRequestReq {

    /**
     * The caller's list is kept by reference, so later changes to it show in the request.
     */
    private List<String> orderIds;
    private String channel;
    private String code;
    private String showId;
    private String subShowId;

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getSubShowId() {
        return subShowId;
    }

    public void setSubShowId(String subShowId) {
        this.subShowId = subShowId;
    }
}
