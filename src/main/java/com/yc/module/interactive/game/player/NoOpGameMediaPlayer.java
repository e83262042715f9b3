/*
 * Implements GameMediaPlayer as a player that makes no sound. Every method forwards its call to an
 * installed IpChange dispatcher when AndroidInstantRuntime.support accepts the method's id, and
 * otherwise returns without reading its arguments, holding state or failing on null paths.
 */
package com.yc.module.interactive.game.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 游戏媒体播放器的空实现
 *
 */
public class NoOpGameMediaPlayer implements GameMediaPlayer {
    /**
     * Checked by each method; only a dispatcher accepted by AndroidInstantRuntime.support gives
     * these methods any effect.
     */
    private static transient IpChange $ipChange;

    /**
     * 播放背景音乐
     */
    @Override
    public void playBgm(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26924")) {
            change.ipc$dispatch("26924", new Object[]{this, path});
        }
    }

    /**
     * 播放音效
     */
    @Override
    public void playSound(String path, int loopCnt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26926")) {
            // loopCnt is ignored, so any count, including zero or negative, has no effect.
            change.ipc$dispatch("26926", new Object[]{this, path, loopCnt});
        }
    }

    /**
     * 准备媒体播放器
     */
    @Override
    public void prepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26930")) {
            change.ipc$dispatch("26930", new Object[]{this});
        }
    }

    /**
     * 释放媒体播放器资源
     */
    @Override
    public void release() {
        IpChange change = $ipChange;
        // Nothing is held, so release may be called any number of times, with or without a prior
        // prepare.
        if (AndroidInstantRuntime.support(change, "26932")) {
            change.ipc$dispatch("26932", new Object[]{this});
        }
    }

    /**
     * 停止背景音乐
     */
    @Override
    public void stopBgm(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26934")) {
            change.ipc$dispatch("26934", new Object[]{this, path});
        }
    }
}
