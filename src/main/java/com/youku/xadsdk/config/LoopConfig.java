/*
 * Holds loop settings parsed from the JSON stored under its key. It falls back to a
 * default-constructed LoopConfigInfo.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.LoopConfigInfo;

public class LoopConfig extends BaseConfig<LoopConfigInfo> {
    public LoopConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_loop";
    }

    @Override
    void createDefaultConfig() {
        config = new LoopConfigInfo();
    }
}
