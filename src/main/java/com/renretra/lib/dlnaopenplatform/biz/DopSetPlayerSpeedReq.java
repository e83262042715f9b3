package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** Sets the TV player's speed. */
public class DopSetPlayerSpeedReq extends DopComDef.BaseDopReq {
    /** The playing speed asked for, as the speed menu gives it. */
    public int speed;

    public DopSetPlayerSpeedReq() {
        DOP_API_NAME = "setPlayerSpeed";
    }
}
