/*
 * Request bean holding the ids of the orders to close; the setter keeps the caller's list without
 * copying it.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.util.List;

/**
 * Payload of the order close request.
 */
public class OrderCloseRequest {

    private List<String> orderIds;

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }
}
