/*
 * Plain data for one barrage animation: a url, origin point, dw and dh sizes, loop count, layer
 * and sub-layer, and repeat and rhythm flags. The constructor creates the origin.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageAnimation {
    public String url;
    public OPRPoint origin;
    public float dw;
    public float dh;
    public int loopCount;
    public int layer;
    public int subLayer;
    public boolean needRepeat;
    public boolean supportRhythm;

    public OPRBarrageAnimation() {
        origin = new OPRPoint();
    }
}
