/*
 * Request bean for exchanging a ticket. It carries the same channel, code, order ids and show ids
 * as TradeOrderDetailRequestReq, plus an optional nested map of switches. No accessor checks or
 * copies its value, so lists and the nested map are shared with the caller.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.util.List;

/**
 * Payload of the ticket exchange request.
 */
public class VserveTicketExchangeReq {

    private String channel;
    private String code;
    private List<String> orderIds;
    private String showId;
    private String subShowId;
    /**
     * Null when no extra switch is sent; otherwise one nested object holding the switches.
     */
    private TicketExchangeMap ticketExchangeMap;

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

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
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

    public TicketExchangeMap getTicketExchangeMap() {
        return ticketExchangeMap;
    }

    public void setTicketExchangeMap(TicketExchangeMap ticketExchangeMap) {
        this.ticketExchangeMap = ticketExchangeMap;
    }

    /**
     * Extra switches of a ticket exchange.
     */
    public static class TicketExchangeMap {

        /**
         * Held as text, not a boolean. The snake_case accessors give bean mappers the property
         * comic_auto_charge.
         */
        private String comic_auto_charge;

        public String getComic_auto_charge() {
            return comic_auto_charge;
        }

        public void setComic_auto_charge(String comic_auto_charge) {
            this.comic_auto_charge = comic_auto_charge;
        }
    }
}
