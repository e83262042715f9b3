package com.youku.android.barrage.utils;

import androidx.annotation.Keep;

/**
 * How the render engine asks for the bitmap of a barrage text: the text, its font, colours, size
 * and the optional effects (gradients, border gradient, blur, shadow, attributes).
 */
@Keep
public class OPRTextUtils {
    public String mText;
    public String mFontFile;
    public int mTextColor;
    public int mBorderColor;
    public int mTextSize;
    public boolean mUseSp;
    public boolean mIsGradualColor;
    public boolean mIsGradualColorVertical;
    public boolean mIsVertical;
    public int mStartColor;
    public int mEndColor;
    public int mLimitWidth;
    public boolean mUseHugeBlur;
    public boolean mIsBorderGradual;
    public float mShadowBlurRadius;
    public Object mAttributes;
}
