/*
 * Page-turn callbacks delivered on the UI thread: a user turn being detected, a completed turn in
 * either direction, a jump to a given index, and refusals when there is no earlier or later page.
 */
package com.youku.pbplayer.core.listener;

import androidx.annotation.UiThread;

public interface TurnPageListener {
    /**
     * 用户执行的翻页动作被检测到
     */
    @UiThread
    void turnPageActionDetected(boolean isKeyEvent);

    /**
     * 用户执行的翻页动作完成
     */
    @UiThread
    void turnedToNext(boolean isKeyEvent);

    /**
     * 用户执行的翻页动作完成
     */
    @UiThread
    void turnedToPrevious(boolean isKeyEvent);

    /**
     * 翻到指定页
     *
     * @param pageIndex 指定页码
     */
    @UiThread
    void turnedToPage(int pageIndex);

    /**
     * Sent in place of a turn when there is no earlier page; isKeyEvent carries the same flag as
     * the other turn callbacks.
     */
    @UiThread
    void noPreviousPage(boolean isKeyEvent);

    @UiThread
    void noNextPage(boolean isKeyEvent);
}
