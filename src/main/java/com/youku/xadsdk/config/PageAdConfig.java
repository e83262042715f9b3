/*
 * Reads whether page ads are enabled from the settings under "mm_adsdk_config_page".
 * createDefaultConfig supplies a fresh PageAdConfigInfo as the default.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.PageAdConfigInfo;

/**
 * Page ad settings under "mm_adsdk_config_page". Each getter loads lazily.
 */
public class PageAdConfig extends BaseConfig<PageAdConfigInfo> {

    public PageAdConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_page";
    }

    @Override
    void createDefaultConfig() {
        config = new PageAdConfigInfo();
    }

    public boolean isEnabled() {
        // loadConfig runs on every call before config is read.
        loadConfig(PageAdConfigInfo.class);
        return config.getEnabled();
    }
}
