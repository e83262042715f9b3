/*
 * Applies full-screen and translucent status bar modes to a Window through NotchUtils, then
 * reports notch data to an optional callback. Each full-screen variant first calls
 * NotchUtils.applyFullScreen(window, false). It then builds a NotchProperty from getNotchHeight
 * and isNotchScreen, so those two methods must give correct answers for the window at that moment.
 */
package com.yc.sdk.screen.core;

import android.view.Window;

import com.yc.sdk.screen.util.NotchUtils;

public abstract class BaseNotchSupport implements INotchSupport {
    @Override
    public int getStatusHeight(Window window) {
        return NotchUtils.getStatusBarHeight(window.getContext());
    }

    @Override
    public void fullScreenDontUseStatus(Window window, OnNotchCallBack callBack) {
        NotchUtils.applyFullScreen(window,false);
        notifyNotchProperty(window,callBack);
    }

    @Override
    public void fullScreenDontUseStatusForPortrait(Window window, OnNotchCallBack callBack) {
        fullScreenDontUseStatus(window,callBack);
    }

    @Override
    public void fullScreenDontUseStatusForLandscape(Window window, OnNotchCallBack callBack) {
        NotchUtils.applyFullScreen(window,false);
        notifyNotchProperty(window,callBack);
        // Only notch screens get the translucent status bar in landscape. On other screens the
        // landscape result matches fullScreenDontUseStatus.
        if (isNotchScreen(window)) {
            NotchUtils.setTranslucentStatus(window);
        }

    }

    @Override
    public void fullScreenUseStatus(Window window, OnNotchCallBack callBack) {
        NotchUtils.applyFullScreen(window,false);
        // The notch height is also used as the top margin, so a caller can push content below the
        // notch; for example, an 80 px notch gives marginTop 80.
        notifyNotchPropertyWithMargin(window,getNotchHeight(window),callBack);
    }

    @Override
    public void translucentStatusBar(Window window) {
        translucentStatusBar(window,null);
    }

    @Override
    public void translucentStatusBar(Window window, OnNotchCallBack callBack) {
        NotchUtils.setTranslucentStatus(window);
        NotchUtils.notifyStatusBarProperty(window,callBack);
    }

    /**
     * Does nothing when callBack is null. Otherwise it reports the notch height and flag, and
     * marginTop and statusBarHeight stay at 0.
     */
    protected void notifyNotchProperty(Window window,OnNotchCallBack callBack) {
        if (callBack != null) {
            NotchProperty notchProp = new NotchProperty();
            notchProp.setNotchHeight(getNotchHeight(window));
            notchProp.setNotch(isNotchScreen(window));
            if (callBack != null) {
                callBack.onNotchPropertyCallback(notchProp);
            }
        }
    }

    /**
     * Works like notifyNotchProperty but also copies the given marginTop into the property.
     */
    protected void notifyNotchPropertyWithMargin(Window window,int marginTop,OnNotchCallBack callBack) {
        if (callBack != null) {
            NotchProperty notch = new NotchProperty();
            notch.setNotchHeight(getNotchHeight(window));
            notch.setNotch(isNotchScreen(window));
            notch.setMarginTop(marginTop);
            if (callBack != null) {
                callBack.onNotchPropertyCallback(notch);
            }
        }
    }
}
