/*
 * Click callbacks for a floating window's controls: full screen, pause, mute, close, forward,
 * backward, and the window itself.
 */
package com.youku.tinywindow.floatwindow;

public interface GestureWindowClickCallBack {
    void onFullScreenClick();
    void onPauseBtnClick(boolean isPause);
    void onMuteBtnClick(boolean isMute);
    void onCloseBtnClick();
    void onForwardBtnClick();
    void onBackwardBtnClick();
    void onFloatingWindowClick();
}
