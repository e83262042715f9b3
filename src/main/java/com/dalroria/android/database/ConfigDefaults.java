/*
 * Holds a fixed table of default configuration values, keyed by string and stored as strings,
 * which the static initializer fills once when the class loads. Callers list the keys with getKeys
 * and read each one with getValue. Both methods first hand the call to an installed IpChange patch
 * when AndroidInstantRuntime.support reports one for their key.
 */
package com.dalroria.android.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class ConfigDefaults {
    private static transient IpChange $ipChange;
    /**
     * Shared by all callers; within this class it is written only by the static initializer below.
     */
    private static final HashMap<String, String> defaultValues = new HashMap<>();

    public static String[] getKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7261")) {
            return (String[]) change.ipc$dispatch("7261", new Object[0]);
        } else {
            // The key order follows HashMap iteration and is unspecified. The array is new on each
            // call, so changing it leaves the map untouched.
            return defaultValues.keySet().toArray(new String[0]);
        }
    }

    public static String getValue(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7263")) {
            return (String) change.ipc$dispatch("7263", new Object[]{key});
        } else if (!defaultValues.containsKey(key)) {
            throw new RuntimeException("Can't find the corresponding value");
        } else {
            return defaultValues.get(key);
        }
    }

    static {
        // Booleans are stored as the text "true" or "false" and numbers as decimal strings, so
        // callers must parse what getValue returns.
        defaultValues.put("sleep.mode.fixduration.switch", "true");
        defaultValues.put("sleep.mode.fixduration", "900000");
        defaultValues.put("time_limit_switch", "true");
        defaultValues.put("max.watch.time.of.day", "3600000");
        defaultValues.put("date_limit_switch", "false");
        defaultValues.put("date_1_5_begin", "32400000");
        defaultValues.put("date_1_5_end", "64800000");
        defaultValues.put("date_6_7_begin", "32400000");
        defaultValues.put("date_6_7_end", "64800000");
        defaultValues.put("push_message_switch", "true");
        defaultValues.put("no_wifi_download_switch", "false");
        defaultValues.put("no_wifi_play_switch", "false");
    }
}
