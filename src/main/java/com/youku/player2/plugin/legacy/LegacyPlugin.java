/*
 * Deprecated plugin that only passes its player context and plugin config to the AbsPlugin
 * constructor.
 */
package com.youku.player2.plugin.legacy;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

@Deprecated
public class LegacyPlugin extends AbsPlugin {

    public LegacyPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig2) {
        super(playerContext, pluginConfig2);
    }
}
