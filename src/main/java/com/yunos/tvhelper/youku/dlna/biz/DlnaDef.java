/*
 * Shared definitions for DLNA open-platform requests: the failure codes a request can end with,
 * and the listener that receives either a non-null typed response or one of those codes.
 */
package com.yunos.tvhelper.youku.dlna.biz;

import androidx.annotation.NonNull;

import com.renretra.lib.dlnaopenplatform.DopComDef;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;

public class DlnaDef {
    public enum DopReqErrCode {
        OK,
        API_NOT_SUPPORT,
        UPNP_ERR,
        PARSE_RESP_FAILED,
        BIZ_ERR,
        NULL_BIZ_RESP,
        PARSE_BIZ_RESP_FAILED,
        INVALID_BIZ_RESP
    }

    public interface IDopReqListener <T extends IDataObj> {
        public void onDopReqSucc(DopComDef.BaseDopReq biz, @NonNull T resp);
        public void onDopReqFailed(DopComDef.BaseDopReq biz, DopReqErrCode err);
    }
}
