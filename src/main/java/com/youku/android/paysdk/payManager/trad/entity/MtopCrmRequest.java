/*
 * Request model for the "mtop.youku.xmop.strategyfacadeservice.getcontent" API, version 1.0, which
 * needs neither ecode nor a session. Every field is public and has no setter, so callers assign
 * the values directly. toString prints the API name and all business fields, but not VERSION or
 * the two flags.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import com.youku.vip.lib.http.request.IVipRequestModel;

public class MtopCrmRequest implements IVipRequestModel {

    // Interface Define
    public String API_NAME = "mtop.youku.xmop.strategyfacadeservice.getcontent";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    /**
     * String fields default to "" rather than null, so toString prints '' for any field that was
     * never set.
     */
    public String execute_phase = "";
    public String touch_point_code = "";
    public String upstream = "CRMSDK";
    public String activity_code = "";
    /**
     * The preset "6" is the same value CheckStandPayAgainRequest uses for its device field.
     */
    public String device_id = "6";
    public String ext_map = "";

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
        return NEED_ECODE;
    }

    @Override
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * Produces a single-line dump in the form Name{key='value', ...}; a field a caller set to null
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "MtopCrmRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", execute_phase='" + execute_phase + '\'' +
                ", touch_point_code='" + touch_point_code + '\'' +
                ", upstream='" + upstream + '\'' +
                ", activity_code='" + activity_code + '\'' +
                ", device_id='" + device_id + '\'' +
                ", ext_map='" + ext_map + '\'' +
                '}';
    }
}
