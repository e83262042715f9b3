/*
 * Contract for a player component that switches between small, full and vertical full screen,
 * enables or disables orientation changes, locks or unlocks the screen controls, accepts
 * orientation listeners and reports the current full-screen and lock state.
 */
package com.dalroria.android.playback.plugin.orientation;

import com.youku.player2.plugin.orientation.ScreenOrientationListener;

/**
 * 屏幕方向控制
 */
public interface ScreenOrientationControl {
    /**
     * 禁用屏幕方向切换
     *
     */
    void setOrientationDisable();

    /**
     * 启用屏幕方向切换
     *
     */
    void setOrientationEnable();

    /**
     * 进入全屏
     */
    void goFullScreen();

    /**
     * 屏幕操作锁定开关
     */
    void lockScreen();

    void addScreenOrientationListener(ScreenOrientationListener screenOrientationListener);
    /**
     * 屏幕操作解锁开关
     */
    void unLockScreen(boolean showLockControllerView);

    /**
     * 进入小屏
     */
    void goSmall();

    /**
     * 是否全屏
     */
    boolean isFullScreen();

    /**
     * 是否竖屏全屏
     */
    boolean isVerticalFullScreen();

    /**
     * 是否锁定屏幕
     */
    boolean isLockScreen();

}
