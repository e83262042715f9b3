/*
 * Static helpers that read and write single values in the preferences object from ChildConfig's
 * singleton. Writes do nothing and reads return a fixed fallback when that object is null, and in
 * each method that touches storage the key is the second argument, while the first argument is not
 * read.
 */
package com.youku.aipartner.widget;

import android.content.SharedPreferences;

import com.yc.sdk.base.ChildConfig;

import java.util.Set;

public class PreferenceUtils {

    public static void setString(String key, String defaultValue, String name) {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            // Stores name under the key passed as defaultValue; commit() writes synchronously
            // before returning.
            preferences.edit().putString(defaultValue, name).commit();
        }
    }

    public static String getString(String key, String defaultValue, String pref) {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            // Returns pref when the key is absent, but an empty string when there is no
            // preferences object at all.
            return preferences.getString(defaultValue, pref);
        }
        return "";
    }

    public static int getInt(String key, String defaultValue, int i) {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            return preferences.getInt(defaultValue, i);
        }
        return 0;
    }

    public static void setInt(String key, String defaultValue, int value) {
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(defaultValue, value).commit();
        }
    }

    public static Set<String> getStringSet(String key, String defaultValue, Object pref) {
        return null;
    }

    public static void setStringSet(String key, String defaultValue, Set<String> name) {

    }
}
