package com.youku.multiscreen.mtop;

import com.yunos.tvhelper.support.api.MtopPublic;

/** Reads the messages the cloud cast TV posted. */
public class CloudCastGetInfoMtopReq extends MtopPublic.MtopBaseReq {
    public String API_NAME = "mtop.youku.multiscreen.cloudcast.getinfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /** The session's {@link CloudCastMtopBizParam} as JSON. */
    public String bizParam;

    @Override
    public boolean checkValidMtopDo() {
        return bizParam != null;
    }
}
