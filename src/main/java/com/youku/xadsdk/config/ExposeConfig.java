/*
 * Holds expose settings parsed from the JSON stored under its key. It uses a default-constructed
 * ExposeConfigInfo when nothing can be parsed.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.ExposeConfigInfo;

public class ExposeConfig extends BaseConfig<ExposeConfigInfo> {
    public ExposeConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_expose";
    }

    @Override
    void createDefaultConfig() {
        config = new ExposeConfigInfo();
    }
}
