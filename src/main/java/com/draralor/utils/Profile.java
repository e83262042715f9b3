package com.draralor.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import org.joor.Reflect;

/**
 * Process-wide facts of the app for its requests: context, version, channel ids, the clock
 * offset to the server, and whether the test servers are used.
 */
public class Profile {
    /** Whether request logging is on. */
    public static boolean LOG = AppConfig.enabled;

    public static Context context = AppInfoProvider2.getAppContext();
    public static Context mContext = context;

    public static String version = AppInfoProvider2.getVersionName();

    /** The User-Agent the app's own HTTP requests send: the platform's default. */
    public static String USER_AGENT = System.getProperty("http.agent");

    /** Seconds to add to the local clock to get the server's. */
    public static long timeOffset;

    /** The partner id that com.youku.core.channel.ChannelIdProvider resolves, or null. */
    public static String getPid() {
        return channelId("getPid", null);
    }

    /** The channel id (ttid) that ChannelIdProvider resolves, else the app's. */
    public static String getTtid() {
        return channelId("getTtid", AppInfoProvider2.getTTID());
    }

    public static String getChannelId() {
        return getTtid();
    }

    private static String channelId(String method, String fallback) {
        try {
            String value = Reflect.on("com.youku.core.channel.ChannelIdProvider").call(method).get();
            return value != null ? value : fallback;
        } catch (Throwable e) {
            return fallback;
        }
    }

    /** The test servers are used: the "is_debug" switch of the debug page is on. */
    public static boolean isTestEnvironment() {
        Context appContext = AppInfoProvider2.getAppContext();
        return appContext != null
                && PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("is_debug", false);
    }

    /** Requests ask the servers to skip their caches; only against the test servers. */
    public static boolean isClearBackendCache() {
        return isTestEnvironment();
    }
}
