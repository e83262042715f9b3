/*
 * Request model for the ticket exchange call. It exposes the API name, version and the encode and
 * session flags through the IVipRequestModel getters. The payload is carried as a typed req object
 * or as a ready-made mtopParams string. Every field can be replaced through its setter, and each
 * one starts at the default shown here.
 */
package com.youku.paysdk.vserve.ticket.exchange;

import com.youku.android.paysdk.payManager.trad.entity.VserveTicketExchangeReq;

import com.youku.vip.lib.http.request.IVipRequestModel;

/**
 * 兑换凭证
 * Api : mtop.alidme.vserve.ticket.exchange
 */

public class MtopAlidmeVserveTicketExchangeRequest implements IVipRequestModel {

    private String API_NAME = "mtop.alidme.vserve.ticket.exchange";
    private String VERSION = "1.0";
    /**
     * Both flags default to true, so the call asks for encoding and a session unless a setter
     * turns them off.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


    /**
     * Stays null until setMtopParams is called; nothing in this class builds it from req.
     */
    private String mtopParams = null;

    private VserveTicketExchangeReq req = null;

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

    public VserveTicketExchangeReq getReq() {
        return req;
    }

    public void setReq(VserveTicketExchangeReq req) {
        this.req = req;
    }

    public String getMtopParams() {
        return mtopParams;
    }

    public void setMtopParams(String mtopParams) {
        this.mtopParams = mtopParams;
    }
}
