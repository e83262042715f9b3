/*
 * Holds a barrage given as raw bitmap bytes: a position box, four d-edge values, pixel data with
 * width and height, layers, flags and text element bounds. Only position is created up front, so
 * data and elementsBounds start as null.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

import com.youku.android.barrage.utils.OPRTextElementBounds;

@Keep
public class OPRBarrageBitmap {
    public OPRPosition position;
    public float dLeft;
    public float dRight;
    public float dTop;
    public float dBottom;
    public byte[] data;
    public int width;
    public int height;
    public int layer;
    public int subLayer;
    public boolean needRepeat;
    public boolean isPremultiplied;
    public boolean supportRhythm;
    public OPRTextElementBounds[] elementsBounds;

    public OPRBarrageBitmap() {
        position = new OPRPosition();
    }
}
