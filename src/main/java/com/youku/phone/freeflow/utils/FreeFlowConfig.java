/*
 * Reads remote config values through OrangeConfig for the technical and business namespaces. Any
 * null value or failure falls back to the caller's default, and toFlag turns text into booleans.
 */
package com.youku.phone.freeflow.utils;

import com.taobao.orange.OrangeConfig;

/** The free-flow SDK's technical switches, from the remote config namespace FreeFlowSdkConfigTechnical. */
public class FreeFlowConfig {
    static final String NAMESPACE_TECHNICAL = "FreeFlowSdkConfigTechnical";
    static final String NAMESPACE_BUSINESS = "FreeFlowSdkConfigBusiness";

    public static String getTechnicalConfig(String key, String defaultValue) {
        return getConfig(NAMESPACE_TECHNICAL, key, defaultValue);
    }

    /** "1" or "true" is on, "0" or "false" off; anything else gives the default. */
    public static boolean getTechnicalFlag(String key, boolean defaultValue) {
        return toFlag(getTechnicalConfig(key, null), defaultValue);
    }

    /**
     * Any Throwable from the config library yields the default, so callers never see an exception
     * from a config read.
     */
    static String getConfig(String namespace, String key, String defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            return value != null ? value : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Matching is case-insensitive for the words but exact for the digits. For example, "TRUE"
     * gives true, "0" gives false, and "yes" or null gives defaultValue; the constant-first equals
     * calls handle null.
     */
    static boolean toFlag(String value, boolean defaultValue) {
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }
}
