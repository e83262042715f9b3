/*
 * Exposes Pop settings from the stored JSON: the enabled flag, the supported creative types, and
 * the PopShowN, interval and frequency numbers. Each is read after loadConfig has run.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.PopConfigInfo;

public class PopConfig extends BaseConfig<PopConfigInfo> {

    public PopConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new PopConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_pop";
    }

    public boolean isEnabled() {
        loadConfig(PopConfigInfo.class);
        return config.getEnabled();
    }

    /**
     * A null supported-type list lets every creative type through; otherwise the creative type
     * must be in the list exactly.
     */
    public boolean isCreativeTypeSupported(String creativeType) {
        loadConfig(PopConfigInfo.class);
        if (config.getSupportCreativeType() == null) {
            return true;
        }
        return config.getSupportCreativeType().contains(creativeType);
    }

    public int getPopShowN() {
        loadConfig(PopConfigInfo.class);
        return config.getPopShowN();
    }

    public int getPopShowInterval() {
        loadConfig(PopConfigInfo.class);
        return config.getPopShowInterval();
    }

    public int getPopShowFrequency() {
        loadConfig(PopConfigInfo.class);
        return config.getPopShowFrequency();
    }
}
