package com.youku.oneplayer.config;

import com.youku.middlewareservice.provider.config.ConfigProvider;

/**
 * Debug switches of the player.
 */
public class PlayerDebugConfig {

    /**
     * Debug plugin statistics are on only when the config value is exactly "1".
     */
    public static boolean isDebugStatisticsEnabled() {
        String open = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "openDebugStatistics", "0");
        return "1".equals(open);
    }
}
