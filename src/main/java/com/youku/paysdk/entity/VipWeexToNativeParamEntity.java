package com.youku.paysdk.entity;

import com.youku.paysdk.trade.order.create.OrderCreateRequest;

/**
 * What the weex cashier page hands to the native pay: the order to create.
 */
public class VipWeexToNativeParamEntity {

    private OrderCreateRequest orderCreateRequest;

    public OrderCreateRequest getOrderCreateRequest() {
        return orderCreateRequest;
    }

    public void setOrderCreateRequest(OrderCreateRequest orderCreateRequest) {
        this.orderCreateRequest = orderCreateRequest;
    }
}
