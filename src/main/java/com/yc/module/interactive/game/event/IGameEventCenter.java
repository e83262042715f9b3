/*
 * Contract for an event center: listeners register and unregister per integer message type, posts
 * carry a what code and a payload, and destroy releases its state.
 */
package com.yc.module.interactive.game.event;

public interface IGameEventCenter {

    /**
     * 释放
     */
    void destroy();

    /**
     * 发送数据播
     */
    void postEvent(int msgType, int what, Object extra);

    /**
     * 移除事件拦截
     */
    void unregisterListener(int msgType, GameEventListener listener);

    /**
     * 注册时间响应
     */
    void registerListener(int msgType, GameEventListener listener);
}
