package com.yc.module.player.plugin.smallplaycontrol;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

/**
 * The small-screen play control of the video player: {@link ChildSmallPlayControlPlugin}.
 */
public class SmallPlayControlPlugin extends ChildSmallPlayControlPlugin {
    public SmallPlayControlPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
    }
}
