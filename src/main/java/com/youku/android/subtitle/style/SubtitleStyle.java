/*
 * Holds the subtitle container's alignment code and its left, right and vertical margins; every
 * default is 0 except the vertical margin of 15.
 */
package com.youku.android.subtitle.style;

public class SubtitleStyle {
    public int alignment = 0;                                             // 字幕绘制容器的相对位置
    public int marginL = 0;                                             // 字幕绘制容器的左边距
    public int marginR = 0;                                             // 字幕绘制容器的右边距
    public int marginV = 15;                                            // 字幕绘制容器的垂直边距


}
