package com.youku.cloudvideo.jni;

/**
 * Transition type codes 0 to 6; AX3D_NONE uses -1, outside that range.
 */
public interface AX3DTransferType {

    int AX3D_PLAY_IN_ORDER = 0;   // 顺序播放，不处理
    int AX3D_OVERLAP = 1;         // 图片重合
    int AX3D_MOVE_LEFT = 2;       // 向左移动
    int AX3D_MOVE_BOTTOM = 3;     // 向下移动滚动
    int AX3D_PAGE_UP = 4;         // 翻页
    int AX3D_ROTATE = 5;          // 3D旋转
    int AX3D_WAVE = 6;            // 波浪
    int AX3D_NONE = -1;           // 不需要播放动画的类型
}
