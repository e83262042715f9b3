package com.youku.playerservice.util;

import com.youku.player.util.OrangeConfigProxy;

/**
 * The remote switches of free-view play.
 */
public class FreeViewConfig {

    /** Off unless the config turns it on. */
    public static boolean isSpeedupEnabled() {
        return "1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "free_view_speedup", "0"));
    }
}
