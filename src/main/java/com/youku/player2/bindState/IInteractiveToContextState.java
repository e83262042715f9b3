/*
 * Common contract of the bridge's unbound and bound states: activating plugins, posting events and
 * reporting which state is active.
 */
package com.youku.player2.bindState;

import com.youku.kubus.Event;

/**
 * 绑定PlayerContext之前，只能走这里抛事件
 * 这样能保证PlayerContext 未创建时，主流程的通信
 */
public interface IInteractiveToContextState {
    public static enum STATE {
        UNBIND,//没有绑定playercontext,通信进行缓存
        BIND//绑定playercontext,能互通
    }

    void activePlugin(String pluginName);

    void postEvent(Event event);

    STATE getState();

}
