/*
 * Holds a waterfall id, visible only inside the package, and a public array of barrage animations.
 */
package com.youku.android.barrage;

public class BarrageAnimationSet {
    String waterfallId;
    public OPRBarrageAnimation[] animations;
}
