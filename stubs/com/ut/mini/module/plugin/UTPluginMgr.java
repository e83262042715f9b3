// Stand-in for the analytics SDK's plugin registry (outside code, not served by any registry).
package com.ut.mini.module.plugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTPluginMgr {

    private static final UTPluginMgr INSTANCE = new UTPluginMgr();

    private final List<UTPlugin> plugins = new CopyOnWriteArrayList<UTPlugin>();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(UTPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void unregisterPlugin(UTPlugin plugin) {
        plugins.remove(plugin);
    }

    /** Hands the event to each plugin that watches its id; fields they answer are added to the event. */
    public void dispatch(Map<String, String> event, String page, int eventId, String arg1, String arg2, String arg3) {
        for (UTPlugin plugin : plugins) {
            if (UTPlugin.isEventIDInRange(plugin.getAttentionEventIds(), eventId)) {
                Map<String, String> extra = plugin.onEventDispatch(page, eventId, arg1, arg2, arg3, event);
                if (extra != null) {
                    event.putAll(extra);
                }
            }
        }
    }
}
