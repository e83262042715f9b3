package com.yc.sdk.screen.core;

import android.view.Window;

/**
 * Notch handling of one kind of device: whether the screen has a notch, its height, and the
 * full-screen modes around it.
 */
public interface INotchSupport {

    boolean isNotchScreen(Window window);

    int getNotchHeight(Window window);

    int getStatusHeight(Window window);

    void fullScreenDontUseStatus(Window window, OnNotchCallBack callBack);

    void fullScreenDontUseStatusForPortrait(Window window, OnNotchCallBack callBack);

    void fullScreenDontUseStatusForLandscape(Window window, OnNotchCallBack callBack);

    void fullScreenUseStatus(Window window, OnNotchCallBack callBack);

    void translucentStatusBar(Window window);

    void translucentStatusBar(Window window, OnNotchCallBack callBack);
}
