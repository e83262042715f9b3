/*
 * Pairs a PayParams with a user string; both stay null until their setters run.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc: scheme 协议
 */
@Keep
public class PaySchemeParams implements Serializable {


    private PayParams payParams;
    private String user;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }


}
