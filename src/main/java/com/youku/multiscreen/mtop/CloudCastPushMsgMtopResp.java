package com.youku.multiscreen.mtop;

import com.yunos.tvhelper.support.api.MtopPublic;

/** The server took the command. */
public class CloudCastPushMsgMtopResp implements MtopPublic.IMtopDo {
    @Override
    public boolean checkValidMtopDo() {
        return true;
    }
}
