/*
 * Exposes the MidConfigInfo settings: the enabled flag, the needed watch time and the CsjDsp
 * switch. Each is read after loadConfig has parsed the stored JSON or created a default
 * MidConfigInfo.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.MidConfigInfo;

public class MidConfig extends BaseConfig<MidConfigInfo> {

    public MidConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_mid";
    }

    @Override
    void createDefaultConfig() {
        config = new MidConfigInfo();
    }

    public boolean isEnabled() {
        loadConfig(MidConfigInfo.class);
        return config.getEnabled();
    }

    public int getNeedWatchTime() {
        loadConfig(MidConfigInfo.class);
        return config.getNeedWatchTime();
    }

    public boolean getEnableCsjDsp() {
        loadConfig(MidConfigInfo.class);
        return config.getEnableCsjDsp();
    }
}
