/*
 * Exposes A/B-test settings kept as JSON in SharedPreferences under its config key. The JSON is
 * parsed on first use through BaseConfig.loadConfig.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.config.model.AbTestConfigInfo;

import java.util.List;

public class AbTestConfig extends BaseConfig<AbTestConfigInfo> {

    private static final String TAG = "AbTestConfig";

    public AbTestConfig(Context context) {
        super(context);
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_abtest";
    }

    @Override
    void createDefaultConfig() {
        config = new AbTestConfigInfo();
    }

    /**
     * Returns true only when the switch list contains abTest exactly. A missing or empty list
     * gives false, so no experiment is on by default.
     */
    public boolean isInSwitchList(String abTest) {
        loadConfig(AbTestConfigInfo.class);
        List<String> switchList = config.getSwitchList();
        if (switchList == null || switchList.isEmpty()) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "isTest: switchList is null or empty. ");
            }
            return false;
        }
        return switchList.contains(abTest);
    }

    public int getWebViewType() {
        // Each getter calls loadConfig first, because config stays null until the first parse.
        loadConfig(AbTestConfigInfo.class);
        return config.getWebViewType();
    }
}
