/*
 * Bundles an OrderCreateRequest with a membership name and day count for an order.
 */
package com.youku.android.paysdk.payManager.entity;

import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;

import java.io.Serializable;

/**
 * 订单信息  entity
 */
public class PayOrderEntity implements Serializable {

    /**
     * Stays null until set.
     */
    private OrderCreateRequest orderCreateRequest;

    public OrderCreateRequest getOrderCreateRequest() {
        return orderCreateRequest;
    }

    public void setOrderCreateRequest(OrderCreateRequest orderCreateRequest) {
        this.orderCreateRequest = orderCreateRequest;
    }

    /**
     * 会员名称
     */
    private String proname = "";
    /**
     * 会员时长
     */
    private int days;


    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }


    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }
}
