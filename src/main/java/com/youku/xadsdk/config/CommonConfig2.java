/*
 * Exposes common ad settings such as click interval, preview, hit-test time, politics key and the
 * internal downloader. Each getter first makes sure the stored JSON has been parsed through
 * loadConfig.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.CommonConfigInfo;

public class CommonConfig2 extends BaseConfig<CommonConfigInfo> {

    public CommonConfig2(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_common";
    }

    @Override
    void createDefaultConfig() {
        config = new CommonConfigInfo();
    }

    /**
     * Each getter calls loadConfig first because config stays null until then. After the first
     * load, later changes to the stored string are not picked up by this instance.
     */
    public int getClickIntervalTime() {
        loadConfig(CommonConfigInfo.class);
        return config.getClickIntervalTime();
    }

    public boolean isPreviewEnabled() {
        loadConfig(CommonConfigInfo.class);
        return config.getEnablePreview();
    }

    public int getHitTestTime() {
        loadConfig(CommonConfigInfo.class);
        return config.getHitTestTime();
    }

    public int getPoliticsDisableMethod() {
        loadConfig(CommonConfigInfo.class);
        return config.getPoliticsDisableMethod();
    }

    public String getPoliticsKey() {
        loadConfig(CommonConfigInfo.class);
        return config.getPoliticsKey();
    }

    public boolean getEnableInternalDownloader() {
        loadConfig(CommonConfigInfo.class);
        return config.getEnableInternalDownloader();
    }

    public int getPopDuration() {
        loadConfig(CommonConfigInfo.class);
        return config.getPopDuration();
    }

    public boolean isDisableUpdateBidList() {
        loadConfig(CommonConfigInfo.class);
        return config.getDisableUpdateBidList();
    }
}
