/*
 * Describes one request for the IVipRequestModel contract: the API name, version and ecode and
 * session flags that its getters report, plus an optional mtopParams string and a
 * VipInfoRecommendReq body.
 */
package com.youku.android.paysdk.payManager.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class VipInfoRequestModule implements IVipRequestModel {
    /**
     * The interface getters return these defaults unless a setter replaces them; NEED_SESSION
     * starts true and NEED_ECODE false.
     */
    private String API_NAME = "mtop.alidme.xgou.payinfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String  mtopParams = null;
    /**
     * req is created eagerly, so getReq returns a usable body on a fresh instance; it becomes null
     * only after setReq(null).
     */
    private VipInfoRecommendReq req = new VipInfoRecommendReq();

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
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }
    @Override
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
    public String getMtopParams() {
        return mtopParams;
    }

    public void setMtopParams(String mtopParams) {
        this.mtopParams = mtopParams;
    }
    public VipInfoRecommendReq getReq() {
        return req;
    }
    public void setReq(VipInfoRecommendReq req) {
        this.req = req;
    }
}
