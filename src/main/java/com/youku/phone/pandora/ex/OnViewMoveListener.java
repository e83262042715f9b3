/*
 * Single-method callback for drag movement, carrying a position pair and a second int pair on each
 * call.
 */
package com.youku.phone.pandora.ex;

/**
 * 拖动时回调
 */
public interface OnViewMoveListener {

    void onMove(int left, int top, int vx, int vy);
}
