/*
 * Serializable bean of three strings that start as empty strings instead of null. A report built
 * without setting one still carries the field. @Keep stops the class being removed or renamed when
 * code is shrunk.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc: 支付sdk支付失败时上报ACCS的数据
 */
@Keep
public class PaySDKErrorToAccsEntity implements Serializable {

    private String payChannel = "";

    private String errorCode = "";

    private String orderId = "";

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        // Passing null here replaces the empty default.
        this.payChannel = payChannel;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
