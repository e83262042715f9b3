// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.v2.a;

import com.alibaba.kaleidoscope.v2.b.Plugin2;
import java.util.HashMap;
import java.util.Map;

/** Render plugins registered by config path and type. */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    private final Map<String, PluginEntry> entries = new HashMap<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    /** A registered plugin. */
    public static class PluginEntry {
        private final Plugin2 plugin;

        public PluginEntry(Plugin2 plugin) {
            this.plugin = plugin;
        }

        public Plugin2 getPlugin() {
            return plugin;
        }
    }

    public synchronized void register(String path, String type, PluginEntry entry) {
        entries.put(path + "#" + type, entry);
    }

    public synchronized boolean hasPlugin(String path, String type) {
        return entries.containsKey(path + "#" + type);
    }

    public synchronized PluginEntry getPluginEntry(String path, String type) {
        return entries.get(path + "#" + type);
    }
}
