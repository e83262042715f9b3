package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** The TV player took the new speed. */
public class DopSetPlayerSpeedResp extends DopComDef.BaseDopResp {
}
