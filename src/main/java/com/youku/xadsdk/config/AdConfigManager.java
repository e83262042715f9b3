/*
 * Holds one eagerly created manager. It builds the shared AdOrangeConfig on first request and
 * reads string switches from a SharedPreferences file.
 */
package com.youku.xadsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.xadsdk.app.AppEnvironment;

public class AdConfigManager {

    private AdOrangeConfig orangeConfig;
    private static AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one AdOrangeConfig, using the
     * application from AppEnvironment.
     */
    public synchronized AdOrangeConfig getOrangeConfig() {
        if (orangeConfig == null) {
            orangeConfig = new AdOrangeConfig(AppEnvironment.getApplication());
        }
        return orangeConfig;
    }

    /**
     * 获取shared preference中保存的元素
     */
    public String getAxpSwitchValue(Context context, String key, String defaultValue) {
        // Reads from the "ad_axp_switch" preferences file and returns defaultValue when the key is
        // absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_axp_switch", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defaultValue);
        return value;
    }
}
