/*
 * Describes one call of the reserve-apply mtop API for VipHttpHelper. The four IVipRequestModel
 * getters return the public API name, version and ecode/session flags. The nested Request holds
 * body defaults, which can be overwritten since every field is public.
 */
package com.youku.vip.lib.api.reserve;

import com.youku.vip.lib.http.request.IVipRequestModel;
import com.youku.vip.lib.utils.VipVersionConfig;

public class VipReserveApplyRequestModel implements IVipRequestModel {
    public String API_NAME = "mtop.youku.vip.xtop.reserve.apply";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    public String mtopParams = null;
    public Request req = new VipReserveApplyRequestModel.Request();

    @Override
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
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
        return NEED_ECODE;
    }

    public static class Request {
        /**
         * Copied from VipVersionConfig when each Request is constructed, so a later change to that
         * static value does not reach Requests already built.
         */
        public String vipVersion = VipVersionConfig.vipVersion;
        public String deviceType = "phone";

        public String id = "";
        public String type = "1";
        public String action = "1";
        public String sourceType = "1";
    }
}
