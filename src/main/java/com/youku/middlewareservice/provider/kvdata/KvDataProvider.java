/*
 * Stores and reads strings, booleans, ints, longs and string sets in per-namespace
 * SharedPreferences files, each opened in private mode through the application context from
 * AppInfoProvider2. Every accessor goes through preferences(), so a missing context or a null
 * namespace is handled in one place. savePreference and getPreferenceString are shorthands fixed
 * to one namespace.
 */
package com.youku.middlewareservice.provider.kvdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Set;

/**
 * Key-value data kept on the device: each namespace is a SharedPreferences file of the app.
 * Reads answer the default and writes do nothing while there is no app context.
 */
public class KvDataProvider {
    /** The namespace of {@link #savePreference} and {@link #getPreferenceString}. */
    private static final String DEFAULT_NAMESPACE = "kvdata_default";

    /**
     * All state lives in SharedPreferences and every method is static, so this instance only
     * serves callers that want an object.
     */
    private static final KvDataProvider INSTANCE = new KvDataProvider();

    public static KvDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the file up again on each call instead of caching it. Returns null when there is no
     * context yet or the namespace is null, which callers turn into the default value or a skipped
     * write.
     */
    private static SharedPreferences preferences(String namespace) {
        Context context = AppInfoProvider2.getAppContext();
        if (context == null || namespace == null) {
            return null;
        }
        return context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public static String getString(String namespace, String key, String defaultValue) {
        SharedPreferences sp = preferences(namespace);
        // A value of another type stored under the same key makes SharedPreferences throw
        // ClassCastException, which is not caught here.
        return sp != null ? sp.getString(key, defaultValue) : defaultValue;
    }

    public static void putString(String namespace, String key, String value) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a read right after sees the value even before it is on disk.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String namespace, String key, boolean defaultValue) {
        SharedPreferences sp = preferences(namespace);
        return sp != null ? sp.getBoolean(key, defaultValue) : defaultValue;
    }

    public static void putBoolean(String namespace, String key, boolean value) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(String namespace, String key, int defaultValue) {
        SharedPreferences sp = preferences(namespace);
        return sp != null ? sp.getInt(key, defaultValue) : defaultValue;
    }

    public static void putInt(String namespace, String key, int value) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(String namespace, String key, long defaultValue) {
        SharedPreferences sp = preferences(namespace);
        return sp != null ? sp.getLong(key, defaultValue) : defaultValue;
    }

    public static void putLong(String namespace, String key, long value) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static Set<String> getStringSet(String namespace, String key, Set<String> defaultValue) {
        SharedPreferences sp = preferences(namespace);
        return sp != null ? sp.getStringSet(key, defaultValue) : defaultValue;
    }

    public static void putStringSet(String namespace, String key, Set<String> value) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            sp.edit().putStringSet(key, value).apply();
        }
    }

    public static void removeValueForKey(String namespace, String key) {
        SharedPreferences sp = preferences(namespace);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Both shorthands use the kvdata_default file, so their keys share one namespace and are also
     * reachable with getString("kvdata_default", key, ...).
     */
    public static void savePreference(String key, String value) {
        putString(DEFAULT_NAMESPACE, key, value);
    }

    public static String getPreferenceString(String key, String defaultValue) {
        return getString(DEFAULT_NAMESPACE, key, defaultValue);
    }
}
