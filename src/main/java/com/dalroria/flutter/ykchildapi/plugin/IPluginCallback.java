/*
 * Two-way outcome callback for a plugin call, each carrying a PluginResult.
 */
package com.dalroria.flutter.ykchildapi.plugin;

public interface IPluginCallback {
    void callSuccess(PluginResult response);

    void callFailed(PluginResult response);
}
