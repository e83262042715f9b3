/*
 * Player lifecycle callbacks, each marked @UiThread, so implementers may touch views directly.
 * They cover one page being prepared, loaded, started, paused and stopped, plus release of the
 * model and error reports that carry an int code and a message.
 */
package com.youku.pbplayer.core.listener;

import androidx.annotation.UiThread;

import com.youku.pbplayer.player.PlayerModel;

public interface PlayerStatusListener {

    /**
     * Constant that implementers can compare against the errorCode received in onError.
     */
    int PARSE_ERROR = -1;

    @UiThread
    void onPreparing(PlayerModel player, int page);

    /**
     * 一页资源准备完毕
     * @param player 解析中的Model
     * @param isFirst 是否是第一页
     * @param isLast 是否是最后一页
     */
    @UiThread
    void onPrepared(PlayerModel player, boolean isFirst, boolean isLast);

    @UiThread
    void onPageLoaded(PlayerModel player, int page);

    @UiThread
    void onStarted(PlayerModel player, int page);

    @UiThread
    void onPaused(PlayerModel player, int page);

    @UiThread
    void onStopped(PlayerModel player, int page);

    @UiThread
    void onReleased(PlayerModel player);

    @UiThread
    void onError(int errorCode, String message);

}
