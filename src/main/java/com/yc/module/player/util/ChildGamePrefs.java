/*
 * Persists one "enter_child_game" flag in the SharedPreferences file named after the app package
 * plus "_preferences". The public reset writes false and the query reads the flag back, defaulting
 * to true when it was never written, so it reports true until reset is first called. Both go
 * through private helpers that lazily create and cache one static SharedPreferences and one shared
 * Editor. Whichever Context is passed first therefore fixes the file used for the rest of the
 * process.
 */
package com.yc.module.player.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChildGamePrefs {
    private static transient IpChange $ipChange;
    /**
     * A single Editor reused for every write; each apply() updates the in-memory values at once
     * and writes to disk in the background.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences preferences;

    public static void resetChildGameEntered(Context context) {
        IpChange ipChange = $ipChange;
        // When the patch runtime supports this method id, the call is forwarded to ipc$dispatch
        // and the body below is skipped; every method in these files opens with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "20630")) {
            ipChange.ipc$dispatch("20630", new Object[]{context});
            return;
        }
        saveBoolean(context, "enter_child_game", false);
    }

    public static boolean isChildGameEntered(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20571")) {
            return (Boolean) ipChange.ipc$dispatch("20571", new Object[]{context});
        }
        // True is the default, so a flag that was never saved reads as entered.
        return readBoolean(context, "enter_child_game", true);
    }

    private static void saveBoolean(Context context, String name, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20637")) {
            ipChange.ipc$dispatch("20637", new Object[]{context, name, value});
            return;
        }
        getEditor(context).putBoolean(name, value).apply();
    }

    private static boolean readBoolean(Context context, String name, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20574")) {
            return (Boolean) ipChange.ipc$dispatch("20574", new Object[]{context, name, defaultValue});
        }
        return getPreferences(context).getBoolean(name, defaultValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20583")) {
            return (SharedPreferences) ipChange.ipc$dispatch("20583", new Object[]{context});
        }
        if (preferences == null) {
            // Mode 0 is Context.MODE_PRIVATE; later calls return this cached instance even if a
            // different Context is passed.
            preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        }
        return preferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20585")) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("20585", new Object[]{context});
        }
        // Built from getPreferences, so writes always land in the same cached file that
        // readBoolean reads.
        if (editor == null) {
            editor = getPreferences(context).edit();
        }
        return editor;
    }
}
