/*
 * Wraps one SharedPreferences file named player_sp, opened lazily from the application context,
 * with typed save and get helpers. Both the store and a single Editor are kept in static fields.
 * Each save puts a value on that shared Editor and calls apply. Getters read from the store with a
 * default of "" for strings and 0 for ints, unless the caller passes its own default.
 */
package com.youku.player2.util;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class PlayerPreferences {
    private static transient IpChange $ipChange = null;
    private static SharedPreferences.Editor preferencesEditor = null;
    private static SharedPreferences sSharedPreferences = null;

    public static void savePreference(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32072")) {
            ipChange.ipc$dispatch("32072", new Object[]{key, value});
        } else {
            // Uses the one stored Editor. apply updates the in-memory store at once and writes to
            // disk in the background, so a following getPreference already sees the value.
            getPreferenceEditor().putString(key, value).apply();
        }
    }

    public static void savePreference(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32074")) {
            ipChange.ipc$dispatch("32074", new Object[]{key, value});
        } else {
            getPreferenceEditor().putInt(key, value).apply();
        }
    }

    public static String getPreference(String key) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32056") ? (String) ipChange.ipc$dispatch("32056", new Object[]{key}) : getPreferenceStore().getString(key, "");
    }

    public static int getPreferenceInt(String key) {
        IpChange ipChange = $ipChange;
        // Returns 0 both for a missing key and for a stored 0, so callers cannot tell the two
        // apart.
        return AndroidInstantRuntime.support(ipChange, "32062") ? ((Integer) ipChange.ipc$dispatch("32062", new Object[]{key})).intValue() : getPreferenceStore().getInt(key, 0);
    }

    public static String getPreference(String name, String defaultValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32058") ? (String) ipChange.ipc$dispatch("32058", new Object[]{name, defaultValue}) : getPreferenceStore().getString(name, defaultValue);
    }

    public static SharedPreferences getPreferenceStore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32070")) {
            return (SharedPreferences) ipChange.ipc$dispatch("32070", new Object[0]);
        }
        if (sSharedPreferences == null) {
            // Mode 0 is Context.MODE_PRIVATE. The store is opened on the first call and reused
            // afterwards.
            sSharedPreferences = AppInfoProvider2.getAppContext().getSharedPreferences("player_sp", 0);
        }
        return sSharedPreferences;
    }

    public static SharedPreferences.Editor getPreferenceEditor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32071")) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("32071", new Object[0]);
        }
        if (preferencesEditor == null) {
            // The Editor is created once from the stored store and reused by every later save.
            preferencesEditor = getPreferenceStore().edit();
        }
        return preferencesEditor;
    }
}
