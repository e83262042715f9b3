/*
 * Callback that receives a plugin instance of the given type through setPlugin.
 */
package com.youku.player2.plugin.newarch.plugin;

public interface IPluginDelegate<Plugin> {

    void setPlugin(Plugin plugin);
}
