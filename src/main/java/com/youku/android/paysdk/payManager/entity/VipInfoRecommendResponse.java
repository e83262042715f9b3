/*
 * Serializable response holder pairing a VipPayInfoResult under playerAttrs with a deviceBuyUrl
 * string; both stay null until set, and the class does no parsing or checking of its own.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;

public class VipInfoRecommendResponse implements Serializable {

    private VipPayInfoResult	playerAttrs;
    private String				deviceBuyUrl;

    public VipPayInfoResult getPlayerAttrs() {
        return playerAttrs;
    }

    public void setPlayerAttrs(VipPayInfoResult playerAttrs) {
        this.playerAttrs = playerAttrs;
    }

    public String getDeviceBuyUrl() {
        return deviceBuyUrl;
    }

    public void setDeviceBuyUrl(String deviceBuyUrl) {
        this.deviceBuyUrl = deviceBuyUrl;
    }

}
