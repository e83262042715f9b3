/*
 * Routes player events and plugin-activation requests to a PlayerContext once one is bound, and
 * buffers them until then. The bridge hands work to a state object: UnboundContextState before
 * binding and PlayerContextState after. bind swaps in the bound state, replays the buffered events
 * in the order they were queued, then clears the buffer. unbind detaches the old context and goes
 * back to the unbound state, so events are queued again.
 */
package com.youku.player2.bindState;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBridge {
    private static String TAG = "Bridge";
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so adding an event while a replay loop runs
     * does not throw.
     */
    private List<Event> pendingEvents = new CopyOnWriteArrayList<>();

    IInteractiveToContextState currentState = new UnboundContextState();

    public void activePlugin(String pluginName) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "activiePlugin :" + pluginName);
        }
        // While unbound, the request becomes a queued active_plugin event, and PlayerContextState
        // creates the plugin when it is replayed.
        if (currentState.getState() == IInteractiveToContextState.STATE.UNBIND) {
            Event event = new Event("kubus://player/notification/active_plugin");
            Map map = new HashMap();
            map.put("name", pluginName);
            event.data = map;
            queueEvent(event);
        } else {
            currentState.activePlugin(pluginName);
        }
    }

    public void postEvent(Event event) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "postEvent :" + event.type + " bindestate:" + currentState.getState());
        }
        if (currentState.getState() == IInteractiveToContextState.STATE.UNBIND) {
            queueEvent(event);
        } else {
            currentState.postEvent(event);
        }
    }

    public void bind(PlayerContext playerContext) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "bind");
        }
        // A second bind while already bound is ignored, so the first context stays in use.
        if (IInteractiveToContextState.STATE.UNBIND == getState()) {
            currentState = new PlayerContextState(playerContext);
            // Replay runs after the state swap, so postEvent sends each event to the context
            // instead of queuing it again.
            replayPendingEvents();
        } else {
            LogUtils2.d(TAG, "already binded");
        }
    }

    public void unbind() {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "unBind");
        }
        // Detaching makes the old state's calls return early if anything still holds it.
        if (currentState != null && currentState instanceof PlayerContextState) {
            ((PlayerContextState) currentState).detachContext();
        }
        currentState = new UnboundContextState();
    }

    public IInteractiveToContextState.STATE getState() {
        return currentState.getState();
    }

    public void queueEvent(Event event) {
        pendingEvents.add(event);
    }

    public List<Event> getPendingEvents() {
        return pendingEvents;
    }

    public void replayPendingEvents() {
        for (Event event : getPendingEvents()) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(TAG, "rePostEvent" + event.type);
            }
            postEvent(event);
        }

        getPendingEvents().clear();
    }

}
