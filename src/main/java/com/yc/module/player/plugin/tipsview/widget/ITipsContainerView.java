package com.yc.module.player.plugin.tipsview.widget;

import android.view.View;

/**
 * Tips 视图的容器
 */
public interface ITipsContainerView {
    /**
     * 控制层显示状态变化
     *
     * @param screenMode  当前全屏状态
     * @param isControlShow 控制层显隐性
     */
    public void onControlShowChange(int screenMode, boolean isControlShow);

    /**
     * 全屏模式就发生变化
     *
     * @param newScreenMode 新全屏
     * @param isControlShow 控制层是否显示
     */
    public void onScreenModeChanged(int newScreenMode, boolean isControlShow);

    /**
     * 执行显示动画
     */
    public void animShow();

    /**
     * 执行隐藏动画
     */
    public void animHide();
    /**
     * The presenter attaches this view to the holder and reads its visibility to decide whether
     * tips are showing.
     */
    public View getView();

    /**
     *  折叠屏状态改变
      */
    public void onFoldScreenFoldedStatusChanged();
}
