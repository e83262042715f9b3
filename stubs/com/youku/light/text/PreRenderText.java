package com.youku.light.text;

import android.graphics.drawable.Drawable;

import com.youku.light.IPreRender;

/**
 * Stand-in for the light library's pre-rendered text (not in this build): it keeps the text colour
 * CSS gives it; with no renderer it has no background shape and no side drawables to recolour.
 */
public class PreRenderText implements IPreRender {
    private int textColor;

    public void setTextColor(int color) {
        textColor = color;
    }

    public boolean hasBackground() {
        return false;
    }

    public boolean hasStroke() {
        return false;
    }

    public void setBackgroundDrawableFillColor(int color) {
    }

    public void setBackgroundDrawableBorderColor(int color) {
    }

    public Drawable getLeftDrawable() {
        return null;
    }

    public Drawable getTopDrawable() {
        return null;
    }

    public Drawable getRightDrawable() {
        return null;
    }

    public Drawable getBottomDrawable() {
        return null;
    }
}
