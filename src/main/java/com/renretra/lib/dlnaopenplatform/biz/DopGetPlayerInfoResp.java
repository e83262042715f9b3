package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** The TV player's answer: whether it can change speed, and its speed now. */
public class DopGetPlayerInfoResp extends DopComDef.BaseDopResp {
    public boolean mSupportPlayspeed;
    public int mSpeed;
}
