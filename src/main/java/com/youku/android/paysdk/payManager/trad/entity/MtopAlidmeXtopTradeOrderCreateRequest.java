/*
 * Request model for the "mtop.alidme.xtop.trade.order.create" API, version 1.0, which requires
 * both ecode and a session. Its body is an OrderCreateRequest. All of these values can be replaced
 * through setters before the request is sent.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopAlidmeXtopTradeOrderCreateRequest implements IVipRequestModel {
    private String API_NAME = "mtop.alidme.xtop.trade.order.create";
    private String VERSION = "1.0";
    /**
     * Defaults to true, which matches the other order-create and order-close request models.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String mtopParams = null;
    /**
     * Created eagerly, unlike most sibling models, so getReq returns a usable object unless
     * setReq(null) is called; callers can fill its fields directly.
     */
    private OrderCreateRequest req = new OrderCreateRequest();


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

    public OrderCreateRequest getReq() {
        return req;
    }

    public void setReq(OrderCreateRequest req) {
        this.req = req;
    }
}
