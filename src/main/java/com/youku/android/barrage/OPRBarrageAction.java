/*
 * Pairs a barrage id with its current position box, which the constructor creates so it is never
 * null on a new instance.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageAction {
    public long bid;
    public OPRPosition curPos;

    public OPRBarrageAction() {
        curPos = new OPRPosition();
    }
}
