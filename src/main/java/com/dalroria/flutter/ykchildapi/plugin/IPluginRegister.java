/*
 * Maps plugin names to factories and produces a plugin by name.
 */
package com.dalroria.flutter.ykchildapi.plugin;

public interface IPluginRegister {
    void registerPlugin(String pluginName, IPluginFactory pluginFactory);

    IPlugin getPlugin(String pluginName);
}
