/*
 * Factory that builds a plugin from a player context and its plugin configuration.
 */
package com.youku.pbplayer.player.api;

import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;

public interface IPluginCreator {
    IPlugin create(PbPlayerContext context, PluginConfig2 pluginConfig);
}
