package com.youku.android.paysdk.payWays.entity;

/**
 * The Alipay order string of an order, as the order server answered it.
 */
public class AliPayEntity {

    private String channel_params;

    public String getChannel_params() {
        return channel_params;
    }

    public void setChannel_params(String channel_params) {
        this.channel_params = channel_params;
    }
}
