package com.youku.player.plugins.servicemonitor;

import com.youku.playerservice.axp.axpinterface.IPlayerService;

/**
 * Service monitor of the player core. AxpPlayerCorePlugin attaches it only in the com.youku.phone
 * client; it keeps the service it watches.
 */
public class ServiceMonitorPlugin {

    private final IPlayerService playerService;

    public ServiceMonitorPlugin(IPlayerService playerService) {
        this.playerService = playerService;
    }
}
