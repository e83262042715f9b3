package com.youku.player.plugins.playercore;

import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

/**
 * Publishes the player service in the player context (key "playerService"), so other plugins of
 * that context can reach it.
 */
public class PlayerContextBinder {

    public PlayerContextBinder(PlayerContext playerContext, IPlayerService playerService) {
        playerContext.put("playerService", playerService);
    }
}
