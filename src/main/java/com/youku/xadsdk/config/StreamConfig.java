/*
 * Provides stream ad settings from a StreamConfigInfo model under the key mm_adsdk_config_stream.
 * getAdjustTime calls loadConfig with StreamConfigInfo.class before it reads config, and
 * createDefaultConfig supplies a new model as the starting value.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.StreamConfigInfo;

/**
 * 插播广告配置项
 */
public class StreamConfig extends BaseConfig<StreamConfigInfo> {
    public StreamConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new StreamConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_stream";
    }

    public int getAdjustTime() {
        loadConfig(StreamConfigInfo.class);
        return config.getAdjustTime();
    }
}
