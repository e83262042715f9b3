package com.youku.android.subtitle.style;

/**
 * An area given by its left edge x, its edge y, its width and its height. No unit is fixed here.
 */
public class SubtitleRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public SubtitleRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getRight() {
        return x + width;
    }
}
