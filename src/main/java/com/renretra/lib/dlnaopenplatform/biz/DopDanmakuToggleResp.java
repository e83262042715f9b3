package com.renretra.lib.dlnaopenplatform.biz;

import com.renretra.lib.dlnaopenplatform.DopComDef;

/** The TV player switched danmaku. */
public class DopDanmakuToggleResp extends DopComDef.BaseDopResp {
}
