package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** Asks the TV's player what it supports and how it plays. */
public class DopGetPlayerInfoReq extends DopComDef.BaseDopReq {

    public DopGetPlayerInfoReq() {
        DOP_API_NAME = "getPlayerInfo";
    }
}
