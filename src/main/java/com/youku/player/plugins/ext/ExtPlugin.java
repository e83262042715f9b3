package com.youku.player.plugins.ext;

import com.youku.kubus.EventBus;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

/**
 * Extension plugin of the main player (player source "1"), created by AxpPlayerCorePlugin when
 * the "use_ext_plugin" switch is on; it keeps the objects it extends.
 */
public class ExtPlugin {

    private final PlayerContext playerContext;
    private final PluginConfig2 config;
    private final EventBus eventBus;
    private final IPlayerService playerService;

    public ExtPlugin(PlayerContext playerContext, PluginConfig2 config, EventBus eventBus, IPlayerService playerService) {
        this.playerContext = playerContext;
        this.config = config;
        this.eventBus = eventBus;
        this.playerService = playerService;
    }
}
