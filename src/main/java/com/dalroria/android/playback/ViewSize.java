package com.dalroria.android.playback;

/**
 * View的大小和方向
 *
 */
public class ViewSize {
    /**
     * Plain holder whose fields stay 0 until the caller sets them.
     */
    public int width;//宽度
    public int height;//高度
    public int rotation;//旋转方向
}
