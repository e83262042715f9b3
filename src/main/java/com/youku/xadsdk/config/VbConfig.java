/*
 * Serves VB ad settings: getShakeScale reads the VbConfigInfo model after loadConfig, while the
 * two ad size getters never touch config.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.xadsdk.config.model.VbConfigInfo;

/**
 * VB广告配置类
 */
public class VbConfig extends BaseConfig<VbConfigInfo> {
    public VbConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new VbConfigInfo();
    }

    public int getShakeScale() {
        loadConfig(VbConfigInfo.class);
        return config.getShakeScale();
    }

    /**
     * Width depends only on the device kind: 375 dp on a pad and 384 dp otherwise. The int literal
     * is widened to float.
     */
    public float getAdWidthDp() {
        return DeviceInfoProvider.isPad() ? 375 : 384;
    }

    /**
     * Height follows the same rule: 188 dp on a pad and 216 dp otherwise.
     */
    public float getAdHeightDp() {
        return DeviceInfoProvider.isPad() ? 188 : 216;
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_vb";
    }
}
