/*
 * Request model for the "mtop.alidme.xtop.trade.order.read.render" API, version 1.0, with both
 * flags fixed at false. Its body, req, is a plain String rather than a typed object, so the caller
 * must pass an already serialized payload, along with an optional systemInfo string.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopRenderRequest implements IVipRequestModel {

    private String API_NAME = "mtop.alidme.xtop.trade.order.read.render";
    private String VERSION = "1.0";
    /**
     * Holds the payload as text; this class does no encoding, so the caller must serialize it
     * first.
     */
    private String req;

    private String systemInfo;

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public String getAPI_NAME() {
        return API_NAME;
    }

    @Override
    public String getVERSION() {
        return VERSION;
    }

    @Override
    public boolean isNEED_ECODE() {
        // Hard-coded false with no setter, so these flags cannot be changed per instance.
        return false;
    }

    @Override
    public boolean isNEED_SESSION() {
        return false;
    }

}
