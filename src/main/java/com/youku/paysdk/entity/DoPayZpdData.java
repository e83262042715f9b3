/*
 * Serializable result of a create-order call, with public fields and no accessors. error defaults
 * to 0 and the strings default to empty.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

/**
 * 有券，会员，单点等创建订单接口返回信息
 */
public class DoPayZpdData implements Serializable {
    /**
     * Same channel code values as in DoPayData.
     */
    public static final String PAY_CHANNEL_ALIPAY = "100";
    public static final String PAY_CHANNEL_WEIXIN = "103";

    /**
     * 获取下单结果
     */
    public int error = 0;

    /**
     * 错误信息
     */
    public String msg = "";

    /**
     *　微信，支付宝支付返回参数
     */
    public String channel_response = "";

    /**
     * 订单号
     */
    public String order_id = "";

    /**
     * 支付方式
     */
    public String pay_channel = "";


    /**
     * Covers error, msg, channel_response and order_id, but not pay_channel.
     */
    @Override
    public String toString() {
        return "DoPayZpdData{" +
                "error=" + error +
                ", msg='" + msg + '\'' +
                ", channel_response='" + channel_response + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
