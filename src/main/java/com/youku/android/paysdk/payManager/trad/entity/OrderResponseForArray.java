/*
 * Response of a combined order create call. orderIds lists the order ids in sequence, and
 * orderDetail maps each id to its OrderCreateResponse. getPayReponse chooses which order to pay.
 * The four convenience getters each call it again and read one field from the chosen response,
 * returning "" when no response qualifies.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class OrderResponseForArray {

    private Map<String, String> attributes;

    private Map<String, OrderCreateResponse> orderDetail;

    private List<String> orderIds;

    private String traceId;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, OrderCreateResponse> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(Map<String, OrderCreateResponse> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public String getPayChannelResponse() {
        OrderCreateResponse response = getPayReponse();
        // Returns "" when no order qualifies; if the chosen response's own field is null, null is
        // passed through.
        return response != null ? response.getPayChannelResponse() : "";
    }

    public String getOrderId() {
        OrderCreateResponse response = getPayReponse();
        return response != null ? response.getOrderId() : "";
    }

    public String getPayUrl() {
        OrderCreateResponse response = getPayReponse();
        return response != null ? response.getPayUrl() : "";
    }

    public String getSkipPay() {
        OrderCreateResponse response = getPayReponse();
        return response != null ? response.getSkipPay() : "";
    }

    /**
     * Walks orderIds in order and returns the first response whose payMethod is "0". Example: ids
     * ["A","B"], where A has payMethod "1" and B has "0", yields B. It returns null when either
     * collection is null, when no entry matches, or when an id has no entry in the map.
     */
    public OrderCreateResponse getPayReponse(){
        if(orderDetail != null && orderIds != null){
            for(String orderId : orderIds){
                OrderCreateResponse response = orderDetail.get(orderId);
                if(response != null && "0".equals(response.getPayMethod())){
                    return response;
                }
            }
        }
        return null;
    }
}
