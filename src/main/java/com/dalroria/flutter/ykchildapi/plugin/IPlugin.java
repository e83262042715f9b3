package com.dalroria.flutter.ykchildapi.plugin;

/**
 * A bridge plugin: its @Action methods are called by name through PluginCenter.
 */
public interface IPlugin {

    String getPluginName();

    PluginScope getPluginScope();

    void onCreate();

    void onDestroy();
}
