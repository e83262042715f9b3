/*
 * Request model for the "mtop.alidme.xtop.trade.order.detail" API, version 1.0, which uses no
 * ecode but requires a session. The query body is a TradeOrderDetailRequestReq held in req. All of
 * these values can be overridden through the setters.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeOrderDetailRequest  implements IVipRequestModel {

    private String API_NAME = "mtop.alidme.xtop.trade.order.detail";
    private String VERSION = "1.0";
    /**
     * False by default, unlike the create and close order models, which default it to true.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Both mtopParams and req stay null until they are set.
     */
    private String mtopParams = null;
    /**
     * 最终的接口业务请求内容
     */
    private TradeOrderDetailRequestReq req = null;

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

    public TradeOrderDetailRequestReq getReq() {
        return req;
    }

    public void setReq(TradeOrderDetailRequestReq req) {
        this.req = req;
    }

}
