package com.youku.player.util;

/**
 * Names of the player's remote config namespaces: live streams read theirs from the live player
 * config, other videos from the player config.
 */
public class ConfigKeys {

    public static String getNamespace(boolean live) {
        return live ? "live_player_config" : "youku_player_config";
    }
}
