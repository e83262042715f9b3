/*
 * Static readers over OrangeConfig's passport_config namespace; the caller's default stands in for
 * a key that is not set.
 */
package com.youku.usercenter.passport.orange;

import com.taobao.orange.OrangeConfig;

/**
 * Remote settings of the passport, read from the "passport_config" namespace.
 */
public class OrangeManager {

    private static final String NAMESPACE = "passport_config";

    public static String getPassportConfigString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue);
    }

    public static boolean getPassportConfigBoolean(String key, String defaultValue) {
        // Only "true" in any case reads as true; "yes", "1" or null all give false.
        return Boolean.parseBoolean(getPassportConfigString(key, defaultValue));
    }
}
