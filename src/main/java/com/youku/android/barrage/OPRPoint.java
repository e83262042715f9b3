/*
 * A plain pair of x and y floats, used as the origin of an animation.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRPoint {
    public float x;
    public float y;
}
