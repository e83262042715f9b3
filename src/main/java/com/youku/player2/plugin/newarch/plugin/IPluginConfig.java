/*
 * Supplies component configs in an Integer-keyed concurrent map, plus the delegates that receive
 * an ExposurePlugin.
 */
package com.youku.player2.plugin.newarch.plugin;

import com.youku.player2.plugin.newarch.config.IComponentConfig;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IPluginConfig {

    ConcurrentHashMap<Integer, IComponentConfig> getConfigs();

    List<IPluginDelegate<ExposurePlugin>> getDelegates();
}
