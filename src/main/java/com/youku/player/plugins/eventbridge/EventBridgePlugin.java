package com.youku.player.plugins.eventbridge;

import com.youku.kubus.EventBus;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

/**
 * Event bridge between the player service and the plugin bus. AxpPlayerCorePlugin attaches it
 * only in the com.youku.phone client; it keeps the objects it joins.
 */
public class EventBridgePlugin {

    private final PlayerContext playerContext;
    private final IPlayerService playerService;
    private final EventBus eventBus;

    public EventBridgePlugin(PlayerContext playerContext, IPlayerService playerService, EventBus eventBus) {
        this.playerContext = playerContext;
        this.playerService = playerService;
        this.eventBus = eventBus;
    }
}
