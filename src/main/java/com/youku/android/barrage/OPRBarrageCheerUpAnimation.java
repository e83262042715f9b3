/*
 * Groups thin barrages with a prepare parameter and a loop parameter.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageCheerUpAnimation {
    public OPRThinBarrage[] danmakus;
    public PrepareParam prepareParam;
    public LoopParam loopParam;
}
