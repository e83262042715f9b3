/*
 * Query-by-types request model: the same IVipRequestModel getters expose a fixed API name, version
 * and ecode/session flags, kept private so only the getters read them, while mtopParams is
 * reachable both as a public field and through its getter and setter.
 */
package com.youku.vip.lib.api.reserve;

import com.youku.vip.lib.http.request.IVipRequestModel;
import com.youku.vip.lib.utils.VipVersionConfig;

public class VipReserveQueryRequestModel implements IVipRequestModel {
    private String API_NAME = "mtop.youku.vip.xtop.reserve.queryByTypes";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String mtopParams = null;
    public Request req = new Request();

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

    public String getMtopParams() {
        return mtopParams;
    }

    public void setMtopParams(String mtopParams) {
        this.mtopParams = mtopParams;
    }

    /**
     * The body carries only the client version and device type; vipVersion is copied from
     * VipVersionConfig when the Request is constructed.
     */
    public static class Request {
        public String vipVersion = VipVersionConfig.vipVersion;
        public String deviceType = "phone";
    }
}
