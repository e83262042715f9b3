package com.yunos.tvhelper.youku.dlna.biz.adproj;

import com.yunos.tvhelper.support.api.MtopPublic;

/** Asks the server for an ad to show on the TV before the cast video. */
public class MtopGuideAdvertiseReq extends MtopPublic.MtopBaseReq {
    public String API_NAME = "mtop.youku.multiscreen.guide.advertise";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /** The cast's DlnaAdParam as JSON. */
    public String bizParam;

    @Override
    public boolean checkValidMtopDo() {
        return bizParam != null;
    }
}
