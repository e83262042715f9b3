package com.youku.playerservice.util;

import com.youku.player.util.PlayerLog;

/**
 * The play log of the player service, kept with the player's play log.
 */
public class PlayLogUtil {

    public static void playLog(String msg) {
        PlayerLog.playLog(msg);
    }
}
