/*
 * Constants for view cut modes and view size percentages, plus a contract to set an aspect ratio
 * and get an int from resize. VIEW_PERCENT_FULL is -1, outside the 50 to 100 percentage values.
 */
package com.youku.player2.plugin.resize;

public interface Resizer {

    int VIEW_CUT_MODE_NONE = 0;// 原比例
    int VIEW_CUT_MODE_FITXY = 1;// 全部拉伸
    int VIEW_CUT_MODE_WIDTH = 2;// 宽适应
    int VIEW_CUT_MODE_HEIGHT = 3;// 高适应
    int VIEW_CUT_MODE_CENTER_CROP = 4;// 居中裁剪
    int VIEW_CUT_MODE_SMART = 5;// 智能适应
    int VIEW_CUT_MODE_EXTEND_BLACK = 6;
    int VIEW_CUT_MODE_EXTEND_FULL = 7;

    int VIEW_PERCENT_100 = 100;
    int VIEW_PERCENT_75 = 75;
    int VIEW_PERCENT_50 = 50;
    int VIEW_PERCENT_FULL = -1;

    int resize();

    void setAspectRatio(float ratio);
}
