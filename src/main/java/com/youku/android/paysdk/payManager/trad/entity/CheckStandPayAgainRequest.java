/*
 * Request model for the "mtop.youku.vip.xadv.member.getscene" API, version 1.0, used to fetch data
 * for paying again. The scene and device fields come preset, while systemInfo, channel and req
 * start null and must be filled in by the caller. The ecode and session flags are fixed at false
 * and have no backing field or setter. That sets this model apart from the siblings that do offer
 * them.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

/**
 * 重新发起支付请求
 */
public class CheckStandPayAgainRequest implements IVipRequestModel {


    /**
     * API_NAME and VERSION can still be replaced per instance through their setters.
     */
    private String API_NAME = "mtop.youku.vip.xadv.member.getscene";
    private String VERSION = "1.0";

    /**
     * Stays null until setReq is called.
     */
    private CheckStandPayAgaintReq req = null;

    /**
     * 请求的应用场景标识
     * 固定值 checkstand_pay_again
     */
    private String scene = "checkstand_pay_again";

    /**
     * 系统信息
     */
    private String systemInfo;
    /**
     * 请求的设备标识
     * 固定值 6
     */
    private String device = "6";
    /**
     * 渠道标识
     */
    private String channel;

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    @Override
    public boolean isNEED_ECODE() {
        // This is a literal rather than a field, so it cannot be changed for an individual
        // instance.
        return false;
    }

    @Override
    public boolean isNEED_SESSION() {
        return false;
    }

    public CheckStandPayAgaintReq getReq() {
        return req;
    }

    public void setReq(CheckStandPayAgaintReq req) {
        this.req = req;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Overwrites the preset scene value; passing null leaves the field null.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        // Overwrites the preset device value "6".
        this.device = device;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
