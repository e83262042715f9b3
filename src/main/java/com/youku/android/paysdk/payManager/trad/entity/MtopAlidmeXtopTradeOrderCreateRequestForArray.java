/*
 * Request model for the "mtop.alidme.xtop.trade.order.combine.create" API, version 1.0, which
 * sends several orders in one call and requires both ecode and a session. @Keep tells the Android
 * code shrinker not to remove or rename this class. The body starts as an empty
 * OrderCreateRequestForArray and can be replaced through setReq, for example with the result of
 * OrderCreateRequestForArray.parse.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import androidx.annotation.Keep;

import com.youku.vip.lib.http.request.IVipRequestModel;

@Keep
public class MtopAlidmeXtopTradeOrderCreateRequestForArray implements IVipRequestModel {
    private String API_NAME = "mtop.alidme.xtop.trade.order.combine.create";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String mtopParams = null;
    /**
     * Created eagerly with combineOrderType "1" and an empty order list, so it is never null
     * unless a caller replaces it with null.
     */
    private OrderCreateRequestForArray req = new OrderCreateRequestForArray();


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

    public OrderCreateRequestForArray getReq() {
        return req;
    }

    public void setReq(OrderCreateRequestForArray req) {
        this.req = req;
    }
}
