/*
 * Factory contract that builds one plugin from a player context and its configuration.
 */
package com.youku.oneplayer.api;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

public interface IPluginCreator {

    IPlugin create(PlayerContext context, PluginConfig2 config);

}
