/*
 * Subclasses report through isValid whether their state has received data.
 */
package com.yc.module.player.frame;

/**
 * 播放器界面状态数据的基类
 */
public abstract class PlayerFrameState {

    public abstract boolean isValid();
}
