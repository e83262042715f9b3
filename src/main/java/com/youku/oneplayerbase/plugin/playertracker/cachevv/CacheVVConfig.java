/*
 * Reads on/off switches, a page allow-list and per-page intervals from the "cache_vv_config" group
 * through ConfigProviderProxy, and keeps each value in a static field after the first read. Later
 * config changes are therefore not seen for the life of the process. A switch counts as on only
 * when its string equals "1", ignoring case. isPageEnabled combines the master switch, the
 * page-config switch and the parsed page list, and getInterval resolves a per-page interval that
 * falls back to a shared default.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.config.ConfigProviderProxy;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheVVConfig {

    /**
     * In every method, when AndroidInstantRuntime.support accepts this object for the method's
     * key, the arguments go to ipc$dispatch and its result is returned in place of the method's
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null means the value has not been read yet; each getter fills its field on first call and
     * returns it from then on.
     */
    private static Boolean enabled;
    private static Boolean pageConfigEnabled;
    private static Boolean vvStartEnabled;
    private static Boolean timerEnabled;
    private static List<String> enabledPages;
    private static Integer defaultInterval;
    /**
     * Holds each page's resolved interval, fallback included, so a page's config key is read only
     * once.
     */
    private static Map<String, Integer> intervalCache = new ConcurrentHashMap<>();
    /**
     * This is a regex, so the pipe is escaped; "a|b" splits into "a" and "b".
     */
    private static String pageListSeparator = "\\|";

    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8680")) {
            return ((Boolean) ipChange.ipc$dispatch("8680", new Object[0])).booleanValue();
        } else if (enabled != null) {
            return enabled.booleanValue();
        } else {
            // The default "1" makes the feature on when the key is absent; any other value, such
            // as "true", turns it off.
            enabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProviderProxy.getConfig("cache_vv_config", "enable", "1")));
            return enabled.booleanValue();
        }
    }

    private static boolean isPageConfigEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8687")) {
            return ((Boolean) ipChange.ipc$dispatch("8687", new Object[0])).booleanValue();
        } else if (pageConfigEnabled != null) {
            return pageConfigEnabled.booleanValue();
        } else {
            // The default "0" leaves page filtering off unless it is configured.
            pageConfigEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProviderProxy.getConfig("cache_vv_config", "enable_page_config", "0")));
            return pageConfigEnabled.booleanValue();
        }
    }

    @NonNull
    private static List<String> getEnabledPages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8645")) {
            return (List) ipChange.ipc$dispatch("8645", new Object[0]);
        } else if (enabledPages != null) {
            return enabledPages;
        } else {
            // With a value like "page_playpage||x", split yields "page_playpage", "" and "x", and
            // the empty item is skipped.
            String pageListStr = ConfigProviderProxy.getConfig("cache_vv_config", "enable_page_list", "page_playpage|page_discovertuijian|page_pugvpage");
            List<String> configEnabledPages = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(pageListStr)) {
                    String[] split = pageListStr.split(pageListSeparator);
                    if (split != null) {
                        int length = split.length;
                        for (int i = 0; i < length; i++) {
                            String item = split[i];
                            if (!TextUtils.isEmpty(item)) {
                                configEnabledPages.add(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (AppInfoProviderProxy.isDebuggable()) {
                    e.printStackTrace();
                }
            }
            enabledPages = configEnabledPages;
            return enabledPages;
        }
    }

    private static int getDefaultInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8605")) {
            return ((Integer) ipChange.ipc$dispatch("8605", new Object[0])).intValue();
        } else if (defaultInterval != null) {
            return defaultInterval.intValue();
        } else {
            // Falls back to 15 when the key is missing.
            defaultInterval = ConfigProviderProxy.getConfig("cache_vv_config", "cache_default_interval", 15);
            return defaultInterval.intValue();
        }
    }

    /**
     * Returns false whenever the master switch is off. If page config is off, every page counts,
     * null included; otherwise the name must match a list entry exactly, case included. With the
     * default config, "page_playpage" gives true because page filtering is off.
     */
    public static boolean isPageEnabled(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8684")) {
            return ((Boolean) ipChange.ipc$dispatch("8684", new Object[]{pageName})).booleanValue();
        } else if (!isEnabled()) {
            return false;
        } else {
            if (!isPageConfigEnabled()) {
                return true;
            }
            List<String> enabledPages2 = getEnabledPages();
            if (TextUtils.isEmpty(pageName) || enabledPages2 == null || !enabledPages2.contains(pageName)) {
                return false;
            }
            return true;
        }
    }

    /**
     * An empty or null page returns the default without caching. Otherwise the value is read from
     * "cache_interval_" plus the page name, with the default as fallback. For example,
     * "page_playpage" with no such key gives 15, and that 15 is cached.
     */
    public static int getInterval(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8609")) {
            return ((Integer) ipChange.ipc$dispatch("8609", new Object[]{pageName})).intValue();
        }
        int defaultInterval2 = getDefaultInterval();
        if (TextUtils.isEmpty(pageName)) {
            return defaultInterval2;
        }
        Integer interval = intervalCache.get(pageName);
        if (interval != null) {
            return interval.intValue();
        }
        Integer interval2 = ConfigProviderProxy.getConfig("cache_vv_config", "cache_interval_" + pageName, defaultInterval2);
        // Because the fallback is cached too, a later change to the default never reaches a page
        // already resolved.
        intervalCache.put(pageName, interval2);
        return interval2.intValue();
    }

    public static boolean isVvStartEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8691")) {
            return ((Boolean) ipChange.ipc$dispatch("8691", new Object[0])).booleanValue();
        } else if (vvStartEnabled != null) {
            return vvStartEnabled.booleanValue();
        } else {
            // Defaults to on, like the master switch.
            vvStartEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProviderProxy.getConfig("cache_vv_config", "enable_vv_start", "1")));
            return vvStartEnabled.booleanValue();
        }
    }

    public static boolean isTimerEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8695")) {
            return ((Boolean) ipChange.ipc$dispatch("8695", new Object[0])).booleanValue();
        } else if (timerEnabled != null) {
            return timerEnabled.booleanValue();
        } else {
            // Also defaults to on; only the string "1" keeps it on.
            timerEnabled = Boolean.valueOf("1".equalsIgnoreCase(ConfigProviderProxy.getConfig("cache_vv_config", "enable_timer", "1")));
            return timerEnabled.booleanValue();
        }
    }
}
