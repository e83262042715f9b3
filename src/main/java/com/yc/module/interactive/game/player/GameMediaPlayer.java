package com.yc.module.interactive.game.player;

/**
 * 游戏媒体播放器接口
 *
 */
public interface GameMediaPlayer {

    /**
     * 播放背景音乐
     */
     void playBgm(String path);

    /**
     * 播放音效
     */
    void playSound(String path, int loopCnt);

    /**
     * 准备媒体播放器
     */
    void prepare();

    /**
     * 释放媒体播放器资源
     */
    void release();

    /**
     * 停止背景音乐
     */
    void stopBgm(String path);
}
