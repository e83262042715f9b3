/*
 * Describes a text barrage's content, layout, font and colors, and converts its packed int colors
 * between ARGB and RGBA byte order in place.
 */
package com.youku.android.barrage;

import androidx.annotation.Keep;

@Keep
public class OPRBarrageText {
    public String text;
    public int layer;
    public int subLayer;
    public int color;
    public int textSize;
    public OPRPosition position;
    public String fontPath;
    public int width;
    public int height;
    public int colorType;
    public int colorStart;
    public int colorEnd;
    public int outlineColor;
    public ColorItem[] colors;
    public boolean outline;
    public boolean supportRhythm;


    public OPRBarrageText() {
        position = new OPRPosition();
    }

    /**
     * Rewrites each ColorItem in colors in place, so a second call rotates the bytes again instead
     * of doing nothing; a null array is left untouched.
     */
    public void translateColorsFromARGB2RGBA() {
        if (colors == null) {
            return;
        }
        for (int i = 0; i < colors.length; ++i) {
            colors[i].color = ARGB2RGBA(colors[i].color);
        }
    }

    public void translateBorderColorFromARGB2RGBA() {
        outlineColor = ARGB2RGBA(outlineColor);
    }

    public void translateColorsFromRGBA2ARGB() {
        if (colors == null) {
            return;
        }
        for (int i = 0; i < colors.length; ++i) {
            colors[i].color = RGBA2ARGB(colors[i].color);
        }
    }

    /**
     * Moves the alpha byte from the top to the bottom: 0x80FF0000 becomes 0x80 + 0xFF000000 =
     * 0xFF000080. The unsigned shift >>> keeps the sign bit from filling the upper bytes.
     */
    public int ARGB2RGBA(int color) {
        return (color >>> 24) + ((color & 0x00FFFFFF) << 8);
    }

    /**
     * Reverses ARGB2RGBA: 0xFF000080 becomes 0x80000000 + 0x00FF0000 = 0x80FF0000.
     */
    public int RGBA2ARGB(int color) {
        return ((color & 0xFF) << 24) + (color >>> 8);
    }
}
