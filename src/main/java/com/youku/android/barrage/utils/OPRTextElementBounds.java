/*
 * Stores a from and to int, a bounds box and a string. Only code in the utils package can
 * construct one, yet all of its fields stay public.
 */
package com.youku.android.barrage.utils;

import androidx.annotation.Keep;

import com.youku.android.barrage.OPRPosition;

@Keep
public class OPRTextElementBounds {

    OPRTextElementBounds(int from, int to, OPRPosition bounds, String str) {
        mFrom = from;
        mTo = to;
        mBounds = bounds;
        mStr = str;
    }

    public int mFrom;
    public int mTo;
    public OPRPosition mBounds;
    public String mStr;
}
