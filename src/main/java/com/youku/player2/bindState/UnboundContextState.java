/*
 * Unbound state in which nothing is delivered: activePlugin wraps the name in an active_plugin
 * event and passes it to its own postEvent, which discards it. EventBridge queues events itself
 * while this state is active.
 */
package com.youku.player2.bindState;

import com.youku.kubus.Event;

import java.util.HashMap;
import java.util.Map;

/**
 *  未绑定PlayerContext
 */
public class UnboundContextState implements IInteractiveToContextState {
    @Override
    public void activePlugin(String pluginName) {
        Event event = new Event("kubus://player/notification/active_plugin");
        Map map = new HashMap();
        map.put("name", pluginName);
        event.data = map;
        postEvent(event);
    }

    @Override
    public STATE getState() {
        return STATE.UNBIND;
    }

    @Override
    public void postEvent(Event event) {
        // 未绑定时事件不做处理
    }
}
