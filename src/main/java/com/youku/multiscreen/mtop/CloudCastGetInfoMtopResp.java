package com.youku.multiscreen.mtop;

import com.yunos.tvhelper.support.api.MtopPublic;

import java.util.ArrayList;

/** The messages the cloud cast TV posted, oldest first. */
public class CloudCastGetInfoMtopResp implements MtopPublic.IMtopDo {
    public ArrayList<CloudCastMsgInfo> result;

    @Override
    public boolean checkValidMtopDo() {
        return true;
    }
}
