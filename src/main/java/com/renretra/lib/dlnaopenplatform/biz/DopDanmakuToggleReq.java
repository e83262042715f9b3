package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** Turns the TV player's danmaku on or off. */
public class DopDanmakuToggleReq extends DopComDef.BaseDopReq {
    public boolean toggle;

    public DopDanmakuToggleReq() {
        DOP_API_NAME = "danmakuToggle";
    }
}
