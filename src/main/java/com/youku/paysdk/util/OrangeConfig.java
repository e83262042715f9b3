/*
 * Singleton wrapper around the Orange config client that reads keys from the
 * "yk_pay_sdk_common_config" namespace, each with a hard-coded default. Every public getter goes
 * through getConfig, which logs the lookup when the profile log flag is on and then delegates. The
 * three boolean readers treat any value other than the exact string "false" as true.
 */
package com.youku.paysdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

/**
 * 参数配置
 */
public final class OrangeConfig {

    private com.taobao.orange.OrangeConfig configManager;

    private OrangeConfig(com.taobao.orange.OrangeConfig configManager) {
        this.configManager = configManager;
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first loaded, on the first
     * getInstance call, and Java class initialisation runs that only once per class loader.
     */
    private static class SingletonHolder {
        static OrangeConfig INSTANCE = new OrangeConfig(com.taobao.orange.OrangeConfig.getInstance());
    }

    public static OrangeConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String getConfig(String nameSpace, String key, String defStr) {
        // The debug line is printed only when getProfileLOG() is true; the result is whatever
        // configManager returns, with defStr as the fallback.
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("OrangeHelper", "getConfig() called with: nameSpace = [" + nameSpace + "], key = [" + key + "], defaultValue = [" + defStr + "]");
        }
        return configManager.getConfig(nameSpace, key, defStr);
    }

    public final String getBanPingWeexPageUrl() {
        // Returns the configured page URL, or the built-in default when the key has no value.
        return getConfig("yk_pay_sdk_common_config", "banPingNormalWeexPayPageUrl", "https://activity.cashier.example/app/vip_rax/vip-cashier-plato/pages/index?wh_weex=true&sceneType=dialog");
    }

    public final String getBanPingDialogToActivity() {
        // Returned as a raw string, not parsed to a boolean; the default is "false".
        return getConfig("yk_pay_sdk_common_config", "banPingDialogToActivity", "false");
    }

    /**
     * 配置值为空或不为"false"时返回true
     *
     * @return
     */
    public boolean isPayDetailShown() {
        // The value is fetched twice, once per check. Traces: "false" gives false; "" gives true;
        // "False" gives true because equals is case-sensitive; a missing key falls back to "true"
        // and gives true.
        if (TextUtils.isEmpty(getConfig("yk_pay_sdk_common_config", "payShowDetaiment", "true")) ||
                !getConfig("yk_pay_sdk_common_config", "payShowDetaiment", "true").equals("false")) {
            return true;
        }
        return false;
    }

    /**
     * 配置值为空或不为"false"时返回true
     *
     * @return
     */
    public boolean isVideoPayDetailShown() {
        // Same rule as isPayDetailShown, applied to the "videoPayDetaiment" key.
        if (TextUtils.isEmpty(getConfig("yk_pay_sdk_common_config", "videoPayDetaiment", "true")) ||
                !getConfig("yk_pay_sdk_common_config", "videoPayDetaiment", "true").equals("false")) {
            return true;
        }
        return false;
    }

    /**
     * 配置值为空或不为"false"时返回true
     *
     * @return
     */
    public boolean isBottomSheetShowDialog() {
        // Same rule again for "bottomSheetShowDialog": only an exact "false" returns false.
        if (TextUtils.isEmpty(getConfig("yk_pay_sdk_common_config", "bottomSheetShowDialog", "true")) ||
                !getConfig("yk_pay_sdk_common_config", "bottomSheetShowDialog", "true").equals("false")) {
            return true;
        }
        return false;
    }


}
