/*
 * Carries the order answer from the payment center: channel code, channel parameters, trade id,
 * order type, cycle type and pay URL, plus a separate channel value kept only for reporting. Every
 * string field starts as "", so getters return "" rather than null until a setter stores null.
 */
package com.youku.android.paysdk.payManager.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * desc:支付中心下单返回信息  和支付
 */
public class DoPayData implements Serializable {

    /**
     * Channel codes held as strings; they are meant for pay_channel, but no code in this class
     * compares against them.
     */
    public static final String PAY_CHANNEL_ALIPAY = "100";//阿里官方支付
    public static final String PAY_CHANNEL_WEIXIN = "103";//微信支付
    public static final String PAY_CHANNEL_CMB = "xxx";//招行一网通

    public static final String PAY_CHANNEL_ALIPAY_HUABEI = "106";//阿里信用度花呗支付
    public static final String PAY_CHANNEL_ZHIMAGO_WEB = "111";//返回芝麻GO 的H5地址

    public static final String ORDER_TYPE_SERIES = "2";//连续包月的ordertype值
    /**
     * 上报的支付方式，专门用来上报的
     */
    private String reportPayChannel = "";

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
     * The fields are declared after their accessors; the "" initial values are what isValidPay and
     * getReportPayChannel test.
     */
    private String channel_params = "";
    private String trade_id = "";
    private String pay_channel = "";
    private String order_type = "";
    private String cycleBuyType = "";
    private String payUrl = "";

    @Override
    public String toString() {
        // Only four fields appear in the text; cycleBuyType, payUrl and reportPayChannel are left
        // out.
        return "DoPayData{" +
                "channel_params='" + channel_params + '\'' +
                ", trade_id='" + trade_id + '\'' +
                ", pay_channel='" + pay_channel + '\'' +
                ", order_type='" + order_type + '\'' +
                '}';
    }

    public String getReportPayChannel() {
        // Falls back to pay_channel when no report channel was set. Example: with reportPayChannel
        // "" and pay_channel "103", it returns "103"; after setReportPayChannel("106") it returns
        // "106".
        if (TextUtils.isEmpty(reportPayChannel)) {
            return pay_channel;
        }
        return reportPayChannel;
    }

    public void setReportPayChannel(String reportPayChannel) {
        this.reportPayChannel = reportPayChannel;
    }

    /**
     * @return 支付方式是否有效
     */
    public boolean isValidPay() {
        // Both the channel code and its parameters must be non-empty; a fresh object with "" in
        // both returns false.
        return !TextUtils.isEmpty(pay_channel) && !TextUtils.isEmpty(channel_params);
    }
}
