/*
 * Holds banner settings read as JSON from SharedPreferences under its key. It falls back to a
 * default-constructed BannerConfigInfo when nothing parses.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.BannerConfigInfo;

public class BannerConfig extends BaseConfig<BannerConfigInfo> {
    public BannerConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_banner";
    }

    @Override
    void createDefaultConfig() {
        config = new BannerConfigInfo();
    }
}
