/*
 * Answers whether a creative type may be shown, from the settings under the creative key, with a
 * fresh CreativeConfigInfo from createDefaultConfig as the default.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.CreativeConfigInfo;

/**
 * Creative type settings under "mm_adsdk_config_creative". Each getter loads lazily.
 */
public class CreativeConfig extends BaseConfig<CreativeConfigInfo> {

    public CreativeConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new CreativeConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_creative";
    }

    public boolean isCreativeTypeSupported(String creativeType) {
        loadConfig(CreativeConfigInfo.class);
        // No supported-type list in the settings means no restriction, so every type, null
        // included, is reported as supported.
        if (config.getSupportCreativeType() == null) {
            return true;
        }
        return config.getSupportCreativeType().contains(creativeType);
    }
}
