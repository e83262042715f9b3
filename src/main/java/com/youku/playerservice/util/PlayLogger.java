package com.youku.playerservice.util;

import com.youku.player.util.PlayerLog;

/**
 * Writes to the play log of the player.
 */
public class PlayLogger {

    public static void playLog(String msg) {
        PlayerLog.playLog(msg);
    }
}
