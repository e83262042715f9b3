/*
 * Gives the player business-namespace values and flags and forwards technical flags, all through
 * FreeFlowConfig, so both namespaces share one fallback and flag rule.
 */
package com.youku.phone.freeflow.utils;

/** The free-flow settings the player reads: business ones (FreeFlowSdkConfigBusiness) and technical flags. */
public class FreeFlowConfigUtils {

    public static String getBusinessConfig(String key, String defaultValue) {
        return FreeFlowConfig.getConfig(FreeFlowConfig.NAMESPACE_BUSINESS, key, defaultValue);
    }

    public static boolean getBusinessFlag(String key, boolean defaultValue) {
        // Reads with a null default so that a missing key reaches toFlag as null and yields
        // defaultValue.
        return FreeFlowConfig.toFlag(getBusinessConfig(key, null), defaultValue);
    }

    public static boolean getTechnicalFlag(String key, boolean defaultValue) {
        return FreeFlowConfig.getTechnicalFlag(key, defaultValue);
    }
}
