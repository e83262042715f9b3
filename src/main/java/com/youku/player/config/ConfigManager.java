package com.youku.player.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * Remote limits of the player's network strategies.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    /** How many times a failed P2P play is retried before playing from the CDN; 3 unless configured. */
    public int getP2pMaxRetryTimes() {
        String value = OrangeConfig.getInstance().getConfig("player_switch", "p2p_max_retry_times", "3");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 3;
    }
}
