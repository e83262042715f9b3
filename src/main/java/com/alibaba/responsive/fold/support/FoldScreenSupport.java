/*
 * Decides whether fold-screen handling should run by combining a config switch, two configured
 * blacklists and a screen-width test. Each blacklist is a comma-separated string of name#SDK keys,
 * matched whole against a lowercased model or brand key. A config-read exception reaching
 * isSupport makes it return false.
 */
package com.alibaba.responsive.fold.support;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class FoldScreenSupport {

    /**
     * 判断当前设备是否支持折叠屏模式
     * @return 是否支持
     */
    public static boolean isSupport() {
        try {
            // The checks short-circuit in order, so when the switch is off, neither blacklist
            // config is read.
            return isFoldModeEnabled()
                    && !isModelBlacklisted()
                    && !isBrandBlacklisted()
                    && !isSmallScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断折叠屏模式是否开启
     * @return 是否开启折叠屏模式
     */
    private static boolean isFoldModeEnabled() {
        // Only the exact string "1" enables the mode. Values such as "true" or "0" disable it.
        String enable = ConfigProvider.getConfig("yk_foldmode_config", "is_enable", "1");
        return "1".equals(enable);
    }

    /**
     * 判断当前设备是否在机型黑名单里
     * 默认黑名单为 pgt110#33
     * @return 是否在机型黑名单(不支持)
     */
    private static boolean  isModelBlacklisted() {
        String modelBlacklist = ConfigProvider.getConfig("yk_fold_blackmodel_config", "model_black_list", "pgt110#33");
        if (TextUtils.isEmpty(modelBlacklist)) {
            return false;
        }
        // Each comma-separated entry is compared whole with the model key.
        String modelKey = getModelKey();
        // Entries are trimmed but not lowercased, so they must be written in lowercase to match. A
        // model "ABC" on SDK 33 has the key "abc#33".
        for (String entry : modelBlacklist.split(",")) {
            if (entry.trim().equals(modelKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前设备是否在品牌黑名单里
     * 若在黑名单里，则不跑折叠屏模式逻辑
     * 默认黑名单为 vivo、honor、huawei、xiaomi 的 31/32/33
     * @return 是否在品牌黑名单(不支持)
     */
    private static boolean isBrandBlacklisted() {
        String brandBlacklist = ConfigProvider.getConfig("yk_fold_blackbrand_configv2", "brand_black_list",
                "vivo#31,vivo#32,vivo#33,honor#31,honor#32,honor#33,huawei#31,huawei#32,huawei#33,xiaomi#31,xiaomi#32,xiaomi#33");
        if (TextUtils.isEmpty(brandBlacklist)) {
            return false;
        }
        String brandKey = getBrandKey();
        for (String entry : brandBlacklist.split(",")) {
            if (entry.trim().equals(brandKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前设备的机型key
     * @return 机型key 机型#Android版本
     */
    private static String getModelKey() {
        // The SDK level is part of the key. An entry "x1#31" matches model X1 only on SDK 31, not
        // on 32.
        return (Build.MODEL + "#" + Build.VERSION.SDK_INT).toLowerCase();
    }

    /**
     * 获取当前设备的品牌key
     * @return 品牌key 品牌#Android版本
     */
    private static String getBrandKey() {
        // This reads Build.BRAND, not the Build.MANUFACTURER that BrandChecker reads, so the two
        // checks can see different names for one device.
        return (Build.BRAND + "#" + Build.VERSION.SDK_INT).toLowerCase();
    }

    private static boolean isSmallScreen() {
        boolean isSmallScreen = false;
        try {
            Configuration configuration = AppInfoProvider2.getAppContext().getResources().getConfiguration();
            // A smallest width of 600dp or less counts as small, so a device at exactly 600dp is
            // excluded. If the configuration cannot be read, the device is treated as not small.
            if (configuration.smallestScreenWidthDp <= 600) {
                isSmallScreen = true;
            }
        } catch (Exception e) {
        }
        return isSmallScreen;
    }

}
