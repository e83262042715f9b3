package com.youku.light.image;

import android.graphics.drawable.Drawable;

import com.youku.light.IPreRender;

/**
 * Stand-in for the light library's pre-rendered image (not in this build): with no renderer it
 * holds no drawable; it keeps the colour tint CSS gives it.
 */
public class PreRenderImage implements IPreRender {
    private int colorFilter;

    public Drawable getDrawable() {
        return null;
    }

    public void setColorFilter(int color) {
        colorFilter = color;
    }
}
