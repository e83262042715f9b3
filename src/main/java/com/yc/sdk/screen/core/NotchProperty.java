/*
 * Plain data holder that BaseNotchSupport fills and hands to OnNotchCallBack. Unset fields keep
 * the Java defaults of 0 and false. Only marginTop can be read back through a getter; the other
 * fields show up only in toString.
 */
package com.yc.sdk.screen.core;

/**
 * 刘海和状态栏高度信息实体类
 */
public class NotchProperty {
    /**
     * 刘海屏高度
     */
    private int notchHeight;
    /**
     * 是否刘海屏
     */
    private boolean isNotch;

    /**
     * 配置TopMargin
     */
    private int mMarginTop;

    /**
     * 状态栏高度
     */
    private int statusBarHeight;

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setNotch(boolean notch) {
        isNotch = notch;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    /**
     * The labels use m-prefixed names that differ from the field names; for example, notchHeight
     * prints as mNotchHeight.
     */
    @Override
    public String toString() {
        return "NotchProperty{" +
                "mNotchHeight=" + notchHeight +
                ", mIsNotch=" + isNotch +
                ", mMarginTop=" + mMarginTop +
                ", mStatusBarHeight=" + statusBarHeight +
                '}';
    }
}
