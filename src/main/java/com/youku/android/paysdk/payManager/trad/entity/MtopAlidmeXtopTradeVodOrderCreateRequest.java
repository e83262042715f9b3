/*
 * Request model for the "mtop.alidme.xtop.trade.vod.order.create" API, version 1.0, which requires
 * both ecode and a session. Its body is a TradeVodOrderCreateRequestReq. Unlike
 * MtopAlidmeXtopTradeOrderCreateRequest, this model leaves req null until setReq is called, so the
 * caller must supply it.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeVodOrderCreateRequest implements IVipRequestModel {
    private String API_NAME = "mtop.alidme.xtop.trade.vod.order.create";
    private String VERSION = "1.0";
    /**
     * True by default; setNEED_ECODE changes it for this instance only.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String mtopParams = null;
    /**
     * Null by default, so getReq returns null until it is set.
     */
    private TradeVodOrderCreateRequestReq req = null;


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

    public TradeVodOrderCreateRequestReq getReq() {
        return req;
    }

    public void setReq(TradeVodOrderCreateRequestReq req) {
        this.req = req;
    }

}
