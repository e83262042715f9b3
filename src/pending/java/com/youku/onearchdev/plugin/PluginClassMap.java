/*
 * A HashMap from plugin name to plugin class; when built, its only entry maps "network" to
 * NetworkPlugin, and it keeps a reference to its PluginManager.
 */
package com.youku.onearchdev.plugin;

import com.youku.onearchdev.plugin.network.NetworkPlugin;

import java.util.HashMap;

class PluginClassMap extends HashMap<String, Class> {
    final /* synthetic */ PluginManager this$0;

    PluginClassMap(PluginManager pluginManager, int initialCapacity) {
        super(initialCapacity);
        this.this$0 = pluginManager;
        this.put("network", NetworkPlugin.class);
    }
}
