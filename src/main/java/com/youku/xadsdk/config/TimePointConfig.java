/*
 * Serves time point ad request settings from a TimePointConfigInfo model, kept in the inherited
 * config field and keyed by mm_adsdk_config_Time_point.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.TimePointConfigInfo;

/**
 * 时间点广告配置类
 */
public class TimePointConfig extends BaseConfig<TimePointConfigInfo> {
    public TimePointConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new TimePointConfigInfo();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_Time_point";
    }

    /**
     * Both getters load TimePointConfigInfo before reading config.
     */
    public int getPointRequestTimes() {
        loadConfig(TimePointConfigInfo.class);
        return config.getPointRequestTimes();
    }

    /**
     * Returns the model's timeout value without checking its range.
     */
    public int getPointRequestTimeOut() {
        loadConfig(TimePointConfigInfo.class);
        return config.getPointRequestTimeOut();
    }
}
