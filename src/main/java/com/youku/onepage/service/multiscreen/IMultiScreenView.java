/*
 * Callback contract for the multi-screen feature, mirroring the interactive half-screen one. The
 * implementer builds the foreground and cover views, gives a right-side view for small mode, and
 * hears before-and-after notices when entering and exiting. It also sets the close text and
 * handles mode changes and destroy. Its config comes from createMultiScreenConfig.
 */
package com.youku.onepage.service.multiscreen;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.youku.oneplayer.PlayerContext;

public interface IMultiScreenView {

    /**
     * 互动半屏View被添加
     */
    void onMultiScreenViewAdded();

    /**
     * 白底View 或者其他功能的前景界面
     */
    View onCreateMultiScreenView(Context context, PlayerContext playerContext);

    /**
     * 半透明遮罩View
     */
    View onCreateCoverView(Context context,  PlayerContext playerContext);

    /**
     * 再小窗口右侧显示的View
     */
    View getRightView();

    /**
     * 当互动半屏已退出前会回调，此时可以在完全显示前做一些配置
     */
    void onWillExitMultiScreen();

    /**
     *  互动View被完全移除后会回调
     */
    void onExitedMultiScreen();

    /**
     * 互动View将要显示，此时半屏还没有显示出来
     */
    void onWillEnterMultiScreen();

    /**
     * 互动View被完全显示后会回调，此时半屏已经被显示出来了
     * 可以做动画什么的
     */
    void onEnteredMultiScreen(Rect frameOfPlayerView);

    /**
     * 用于设置关闭按钮随着状态不同的样式
     * @param btn
     */
    void onSetCloseText(TextView btn);

    /**
     * 当收到onDestroy事件时会回调，可以用于回收资源
     */
    void onMultiScreenDestroy();

    /**
     * 2:split 3:small 4:small to all
     * @param mode 1 半屏，2 分屏，3 小窗模式
     */
    void onMultiScreenModeChange(Integer mode);

    /**
     * Supplies the MultiScreenConfig that sets layout sizes, animation durations, priority, and
     * the plugins and layers to hide.
     */
    MultiScreenConfig createMultiScreenConfig();

    /**
     * Exit notice for an exit that follows a click, with the clickThroughError flag passed through
     * as is.
     */
    void onExitedMultiScreenWithClick(boolean clickThroughError);

    /**
     * Called when the enter animation starts.
     */
    void onEnterAnimationStart();

}
