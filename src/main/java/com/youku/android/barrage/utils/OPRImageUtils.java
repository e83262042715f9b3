package com.youku.android.barrage.utils;

import androidx.annotation.Keep;

/**
 * How the render engine asks for a round-rectangle bitmap: corner radius, border width and the
 * width of the part that stretches between the corners, in px.
 */
@Keep
public class OPRImageUtils {
    public int mRadius;
    public int mStrokeWidth;
    public int mStretchableWidth;
}
