/*
 * Reads string settings from Orange remote configuration through a lazily created singleton. Every
 * public getter passes a fixed namespace to getConfig. getConfig logs the lookup when profile
 * logging is on and hands the default through to OrangeConfig.
 */
package com.youku.vip.lib.utils;

import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

public class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * The holder class, and so the instance, is only initialised on the first call here.
     */
    public static ConfigHelper getInstance() {
        return InstanceHolder.instance;
    }

    public String getPayConfig(String key, String defaultVal) {
        return getConfig("yk_pay_sdk_common_config", key, defaultVal);
    }

    /**
     * Reads the same namespace as getPayConfig, so the two methods return the same value for any
     * key.
     */
    public String getPayCommonConfig(String key, String defaultVal) {
        return getConfig("yk_pay_sdk_common_config", key, defaultVal);
    }

    /**
     * 会员白名单配置
     */
    public String getVipWhiteList() {
        // Returns an empty string when the whitelist key is not configured.
        return getConfig("yk_vip_common_config", "vipWhiteList", "");
    }

    private String getConfig(String nameSpace, String key, String defValue) {
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipOrangeHelper", "getConfig() called with: nameSpace = [" + nameSpace + "], " +
                    "key = [" + key + "], defaultValue = [" + defValue + "]");
        }

        return OrangeConfig.getInstance().getConfig(nameSpace, key, defValue);
    }

    private static class InstanceHolder {
        static ConfigHelper instance = new ConfigHelper();
    }
}
