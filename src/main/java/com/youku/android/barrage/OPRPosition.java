/*
 * A box with left, right, top and bottom float edges.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRPosition {
    public float l;
    public float r;
    public float t;
    public float b;
}
