/*
 * Each getter asks ConfigFetcher for a string in one of two namespaces, the player's general
 * switches or the play-info cache switches, and parses it here. A missing or malformed boolean or
 * number falls back to the default written at the call. Booleans go through getBooleanConfig and
 * numbers through getIntConfig. The per-source cache checks add a blacklist read on top of a
 * switch.
 */
package com.youku.playerservice.axp.utils;

import com.youku.media.arch.instruments.ConfigFetcher;

/**
 * Reads the player's remote config switches through ConfigFetcher; each switch has the default
 * that applies while no config has arrived.
 */
public class ApsUtil {
    private static final String NAMESPACE = "axp_config";
    private static final String CACHE_NAMESPACE = "axp_playinfo_cache";

    public static String getConfig(String namespace, String key, String defaultValue) {
        // A null from the fetcher is replaced by the default as well.
        String value = ConfigFetcher.getInstance().getConfig(namespace, key, defaultValue);
        return value != null ? value : defaultValue;
    }

    /** "1" and "true" are on, "0" and "false" off; anything else gives the default. */
    public static boolean getBooleanConfig(String namespace, String key, boolean defaultValue) {
        // The default is passed as "1" or "0", so an absent key parses back to it; a value such as
        // "yes" also gives the default.
        String value = getConfig(namespace, key, defaultValue ? "1" : "0");
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return getBooleanConfig(NAMESPACE, key, defaultValue);
    }

    /**
     * Identical to getBooleanConfig(key, defaultValue); both read the general namespace.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanConfig(NAMESPACE, key, defaultValue);
    }

    public static int getIntConfig(String namespace, String key, int defaultValue) {
        // parseInt trims, so " 30 " gives 30; text or an out-of-range number gives the default.
        return AppUtils.parseInt(getConfig(namespace, key, String.valueOf(defaultValue)), defaultValue);
    }

    public static boolean isApsEnabled() {
        return getBooleanConfig(NAMESPACE, "enable_aps", true);
    }

    public static boolean isPlayPerformanceEnabled() {
        return getBooleanConfig(NAMESPACE, "enable_play_performance", false);
    }

    public static boolean isDisabledPersonAudioEnabled() {
        return getBooleanConfig(NAMESPACE, "disable_person_audio", false);
    }

    public static String getUpsDomain() {
        return getConfig(NAMESPACE, "ups_domain", "ups.youku.com");
    }

    public static boolean isPlayInfoCacheEnabled() {
        return getBooleanConfig(CACHE_NAMESPACE, "enable_cache", true);
    }

    public static boolean isLiveCacheEnabled() {
        return getBooleanConfig(CACHE_NAMESPACE, "enable_live_cache", true);
    }

    public static boolean isRemoteCacheEnabled() {
        return getBooleanConfig(CACHE_NAMESPACE, "enable_remote_cache", true);
    }

    public static boolean isClearCacheOnUserChangeEnabled() {
        return getBooleanConfig(CACHE_NAMESPACE, "clear_on_user_change", true);
    }

    /** A source listed in the config's comma-separated blacklist of the mode gets no cache. */
    private static boolean isSourceEnabled(String mode, String playerSource) {
        // Reads "enable_<mode>_cache" first; when it is off, the source is refused without reading
        // the blacklist.
        if (!getBooleanConfig(CACHE_NAMESPACE, "enable_" + mode + "_cache", true)) {
            return false;
        }
        String blacklist = getConfig(CACHE_NAMESPACE, mode + "_source_blacklist", "");
        // A null source or an empty list passes. Example: the blacklist "feed, search" with the
        // source "search" splits into "feed" and " search", and the trimmed match returns false.
        if (playerSource == null || blacklist.isEmpty()) {
            return true;
        }
        for (String source : blacklist.split(",")) {
            if (playerSource.equals(source.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMultiGetCacheEnabled(String playerSource) {
        return isSourceEnabled("multiget", playerSource);
    }

    public static boolean isQGetCacheEnabled(String playerSource) {
        return isSourceEnabled("qget", playerSource);
    }

    public static boolean isNormalCacheEnabled(String playerSource) {
        return isSourceEnabled("normal", playerSource);
    }

    public static boolean isCacheFormEnabled(int upsCacheForm) {
        // Reads the key "enable_form_N", which is a different key from "enable_form_N_cache", the
        // one isCacheEnabled reads through isSourceEnabled.
        return getBooleanConfig(CACHE_NAMESPACE, "enable_form_" + upsCacheForm, true);
    }

    public static boolean isCacheEnabled(int upsCacheForm, String playerSource) {
        return isSourceEnabled("form_" + upsCacheForm, playerSource);
    }

    /**
     * This and the other expire and size getters use getIntConfig, so a non-numeric value gives
     * the default shown.
     */
    public static int getLiveCacheExpireSeconds() {
        return getIntConfig(CACHE_NAMESPACE, "live_expire_seconds", 60);
    }

    public static int getUpsCacheExpireSeconds() {
        return getIntConfig(CACHE_NAMESPACE, "ups_expire_seconds", 600);
    }

    public static int getMultiGetCacheExpireSeconds() {
        return getIntConfig(CACHE_NAMESPACE, "multiget_expire_seconds", 600);
    }

    public static int getCacheMaxSize() {
        return getIntConfig(CACHE_NAMESPACE, "max_size", 20);
    }
}
