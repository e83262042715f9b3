/*
 * Exposes Scene settings from the stored JSON: the advance request time, the display duration, the
 * enabled flag and the supported creative types.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.SceneConfigInfo;

public class SceneConfig extends BaseConfig<SceneConfigInfo> {

    public SceneConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new SceneConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_scene";
    }

    /**
     * Each getter first calls loadConfig, which parses once and falls back to a default
     * SceneConfigInfo.
     */
    public int getAdvanceRequestTime() {
        loadConfig(SceneConfigInfo.class);
        return config.getAdvanceRequestTime();
    }

    public int getDisplayDuration() {
        loadConfig(SceneConfigInfo.class);
        return config.getDisplayDuration();
    }

    public boolean isEnabled() {
        loadConfig(SceneConfigInfo.class);
        return config.getEnabled();
    }

    /**
     * With no supported-type list configured, every creative type is accepted; otherwise only
     * exact list members pass.
     */
    public boolean isCreativeTypeSupported(String creativeType) {
        loadConfig(SceneConfigInfo.class);
        if (config.getSupportCreativeType() == null) {
            return true;
        }
        return config.getSupportCreativeType().contains(creativeType);
    }
}
