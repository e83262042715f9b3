/*
 * Mutable bean of five strings read from the order server's answer, each null when the answer left
 * it out. No field is checked or converted here.
 */
package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Answer of the order server to an order request: the order, how to pay it and whether paying can be skipped.
 */
public class OrderCreateResponse {

    private String orderId;
    private String payMethod;
    /**
     * Kept as one string and not parsed here.
     */
    private String payChannelResponse;
    private String payUrl;
    /**
     * A string, not a boolean, so readers must compare its text. Null when the answer left it out,
     * which is not the same as a false value.
     */
    private String skipPay;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayChannelResponse() {
        return payChannelResponse;
    }

    public void setPayChannelResponse(String payChannelResponse) {
        this.payChannelResponse = payChannelResponse;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getSkipPay() {
        return skipPay;
    }

    public void setSkipPay(String skipPay) {
        this.skipPay = skipPay;
    }
}
