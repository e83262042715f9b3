package com.youku.android.paysdk.payWays.entity;

/**
 * What a pay channel answered: whether the payment went through ("true"/"false"), the channel,
 * its result code and message, and the channel's own extra (for WeChat the prepay id).
 */
public class PayMessageEntity {

    public String isPaySuccess;
    public int payChannel;
    public String payCode;
    public String payMsg;
    public Object payExtr;
}
