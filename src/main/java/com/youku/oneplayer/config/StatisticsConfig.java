package com.youku.oneplayer.config;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProvider;

/**
 * Remote switches of the plugin statistics (PlayerContext.initPluginStatistics).
 */
public class StatisticsConfig {

    /**
     * On only when the config value is exactly "1"; off by default.
     */
    public static boolean isStatisticsEnabled() {
        String open = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "openPluginStatistics", "0");
        return "1".equals(open);
    }

    /**
     * Percentage (0..100) of player contexts that record statistics. Default, empty or non-numeric
     * values give 0.
     */
    public static int getDowngradeForceLoadConfig() {
        String rate = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "downgradeForceLoadRate", "0");
        try {
            if (!TextUtils.isEmpty(rate)) {
                return Integer.parseInt(rate);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
