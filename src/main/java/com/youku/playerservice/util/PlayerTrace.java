package com.youku.playerservice.util;

import com.youku.player.util.PlayerLog;

/**
 * Times a named step of the player: end logs the milliseconds since begin of the same name.
 */
public class PlayerTrace {

    public static void begin(String name) {
        PlayerLog.begin(name);
    }

    public static void end(String name) {
        PlayerLog.end(name);
    }
}
