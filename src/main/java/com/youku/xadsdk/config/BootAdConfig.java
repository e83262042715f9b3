package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.BootAdConfigInfo;

/**
 * Boot (splash) ad settings under "mm_adsdk_config_boot". Each getter loads lazily.
 */
public class BootAdConfig extends BaseConfig<BootAdConfigInfo> {

    public BootAdConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new BootAdConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_boot";
    }

    /** Height of the landing background strip, in the units of getLandBgWidth. */
    public float getLandBgHeight() {
        loadConfig(BootAdConfigInfo.class);
        return config.getLandBgHeight();
    }

    public float getLandBgWidth() {
        loadConfig(BootAdConfigInfo.class);
        return config.getLandBgWidth();
    }
}
