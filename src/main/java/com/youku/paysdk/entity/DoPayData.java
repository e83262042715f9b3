/*
 * Serializable holder for the reply of an order-creation call. It has string constants for the
 * order type and payment channel codes, plus six string fields exposed through plain getter/setter
 * pairs.
 */
package com.youku.paysdk.entity;

import java.io.Serializable;

/**
 * 有券，会员，单点等创建订单接口返回信息
 */
public class DoPayData implements Serializable {
    /**
     * The codes are strings so they match the String-typed order_type and pay_channel fields.
     */
    public static final String ORDER_TYPE_SERIES = "2";
    public static final String PAY_CHANNEL_ALIPAY = "100";
    //支付宝花呗
    public static final String PAY_CHANNEL_ALIPAY_HUABEI = "106";
    public static final String PAY_CHANNEL_WEIXIN = "103";
    //招行一网通,用来支持花呗分期
    public static final String PAY_CHANNEL_CMB_HUABEI = "33";

    /**
     * Every field starts as an empty string rather than null, so reading an unset field returns
     * "".
     */
    private String cycleBuyType = "";
    private String order_type = "";

    /**
     * 第三方支付平台，服务端返回参数
     */
    private String channel_params = "";

    /**
     * 第三方支付平台，服务端返回交易id
     */
    private String trade_id = "";

    /**
     * 第三方支付平台(微信，支付宝)
     */
    private String pay_channel = "";

    /**
     * 跳转到H5支付地址
     */
    private String payUrl = "";

    /**
     * The accessors do no checking, so a setter can store null over the empty default.
     */
    public String getChannel_params() {
        return channel_params;
    }

    public void setChannel_params(String channel_params) {
        this.channel_params = channel_params;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getCycleBuyType() {
        return cycleBuyType;
    }

    public void setCycleBuyType(String cycleBuyType) {
        this.cycleBuyType = cycleBuyType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Prints channel_params, trade_id, pay_channel and order_type, and leaves out cycleBuyType and
     * payUrl.
     */
    @Override
    public String toString() {
        return "DoPayData{" +
                "channel_params='" + channel_params + '\'' +
                ", trade_id='" + trade_id + '\'' +
                ", pay_channel='" + pay_channel + '\'' +
                ", order_type='" + order_type + '\'' +
                '}';
    }
}
