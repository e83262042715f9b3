package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.WindowConfigInfo;

/**
 * Window 广告配置项
 */
public class WindowConfig extends BaseConfig<WindowConfigInfo> {
    public WindowConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new WindowConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_window";
    }

    /**
     * Like every getter here, this loads WindowConfigInfo first, so config is read only after
     * loadConfig has run.
     */
    public boolean getEnabled() {
        loadConfig(WindowConfigInfo.class);
        return config.getEnabled();
    }
}
