package com.youku.playerservice.statistics;

import com.youku.playerservice.Player;

/**
 * Hands the statistics the player they count for.
 */
public interface PlayerHolder {

    Player getPlayer();
}
