package com.youku.player.plugins.servicebridge;

import com.youku.playerservice.axp.axpinterface.IPlayerService;

/**
 * Service bridge of the player core. AxpPlayerCorePlugin attaches it only in the com.youku.phone
 * client; it keeps the service it bridges.
 */
public class ServiceBridgePlugin {

    private final IPlayerService playerService;

    public ServiceBridgePlugin(IPlayerService playerService) {
        this.playerService = playerService;
    }
}
