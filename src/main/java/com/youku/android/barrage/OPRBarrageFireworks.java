/*
 * Holds thin barrages, a text color, an array of border colors, an image appear count and an
 * effect image.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageFireworks {
    public OPRThinBarrage[] danmakus;
    public ColorItem textColor;
    public ColorItem[] borderColors;
    public int imageAppearCount;
    public ImageAsset effectImage;
}
