package com.yc.sdk.base;

import android.graphics.Typeface;

/**
 * Supplies the regular, bold and date typefaces used for text.
 */
public interface IFont {

    Typeface getTypeFace();

    Typeface getBoldTypeFace();


    Typeface getDateTypeFace();
}
