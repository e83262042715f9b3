package com.dalroria.flutter.ykchildapi.plugin;

/**
 * How long a plugin instance lives: for the whole app (GLOBAL), for one page (BRIDGE) or for one
 * call (INVOCATION).
 */
public enum PluginScope {
    PLUGIN_SCOPE_GLOBAL,
    PLUGIN_SCOPE_BRIDGE,
    PLUGIN_SCOPE_INVOCATION
}
