/*
 * Plugin that attaches to its parent and, when constructed, creates an OrientationController for
 * the same player context without keeping a reference to it.
 */
package com.youku.oneplayerbase.plugin.orientation;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

public class OrientationPlugin extends AbsPlugin {

    public OrientationPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        this.mAttachToParent = true;
        new OrientationController(playerContext);
    }
}
