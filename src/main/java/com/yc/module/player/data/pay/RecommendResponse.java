/*
 * Reply of the pay recommendation call, passed to getVipPayInfoCallback.onSuccess: the player's
 * pay info and a device buy URL, each null until set.
 */
package com.yc.module.player.data.pay;

import com.youku.upsplayer.module.VipPayInfo;

import java.io.Serializable;

public class RecommendResponse implements Serializable {
    private VipPayInfo playerAttrs;
    private String deviceBuyUrl;

    public VipPayInfo getPlayerAttrs() {
        return playerAttrs;
    }

    public void setPlayerAttrs(VipPayInfo playerAttrs) {
        this.playerAttrs = playerAttrs;
    }

    public String getDeviceBuyUrl() {
        return deviceBuyUrl;
    }

    public void setDeviceBuyUrl(String deviceBuyUrl) {
        this.deviceBuyUrl = deviceBuyUrl;
    }
}
