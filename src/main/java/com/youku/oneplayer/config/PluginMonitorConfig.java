/*
 * Reads plugin-monitoring switches and a rate through ConfigProvider from the
 * youku_detail_player_statistics_config_v2 namespace. The switches are on only when the value is
 * exactly "1", with "0" as the default.
 */
package com.youku.oneplayer.config;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProvider;

public class PluginMonitorConfig {

    public static boolean isMonitorV2Open() {
        String openPluginMonitor = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "openPluginMonitorV2_new", "0");
        return "1".equals(openPluginMonitor);
    }

    public static int getMonitorRate() {
        // The default, an empty value and any unparsable text all yield 10. A parsed number is
        // returned as it is with no range check, so "-3" gives -3.
        String rate = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "openPluginMonitorRateV2", "10");
        try {
            if (!TextUtils.isEmpty(rate)) {
                return Integer.parseInt(rate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10;
    }

    public static boolean isUnifyMonitorOpen() {
        String openPluginMonitor = ConfigProvider.getConfig("youku_detail_player_statistics_config_v2", "openUnifyPluginMonitor", "0");
        return "1".equals(openPluginMonitor);
    }
}
