/*
 * Plain holder of four float fields l, r, t and b, each starting at 0.
 */
package com.youku.android.subtitle.style;

public class SubtitlePadding {
    public float l = 0.0f;
    public float r = 0.0f;
    public float t = 0.0f;
    public float b = 0.0f;
}
