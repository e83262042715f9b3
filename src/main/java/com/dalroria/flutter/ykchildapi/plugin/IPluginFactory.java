/*
 * Supplies plugin instances on demand, one for each getPlugin call.
 */
package com.dalroria.flutter.ykchildapi.plugin;

public interface IPluginFactory {

    /**
     * 获取插件实例
     *
     * @return 插件实例
     */
    IPlugin getPlugin();
}
