package com.youku.multiscreen.mtop;

import com.yunos.tvhelper.support.api.MtopPublic;

/** Sends a command to the cloud cast TV. */
public class CloudCastPushMsgMtopReq extends MtopPublic.MtopBaseReq {
    public String API_NAME = "mtop.youku.multiscreen.cloudcast.pushmsg";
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
