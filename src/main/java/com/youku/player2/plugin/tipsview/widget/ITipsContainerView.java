/*
 * Contract for the view that hosts one tip: animated show and hide, its root view, and
 * screen-mode, control-bar and fold change callbacks.
 */
package com.youku.player2.plugin.tipsview.widget;

import android.view.View;

/**
 * tips容器，下面可以定义内容,
 */
public interface ITipsContainerView {

    /**
     * 动画方式显示
     */
    void animShow();

    /**
     * 动画方式消失
     */
    void animHide();

    /**
     * 获得内容的view
     */
    View getView();

    /**
     * 屏幕模式改变
     */
    void onScreenModeChanged(int screenMode, boolean isShow);

    /**
     * 控制条显示状态发生变化
     */
    void onControlShowChange(int screenMode, boolean isShow);

    void onFoldScreenFoldedStatusChanged();
}
