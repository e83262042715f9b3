/*
 * Holds the parts of a wish animation: head, tail, and long and short background images; text,
 * border and light colors; and its thin barrages.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageWishAnimation {
    public ImageAsset headImage;
    public ImageAsset tailImage;
    public ImageAsset backgroundLongImage;
    public ImageAsset backgroundShortImage;
    public ColorItem textColor;
    public ColorItem borderColor;
    public ColorItem lightColor;
    public OPRThinBarrage[] danmakus;
}
