/*
 * Keeps a static string map plus the most recently stored value, shared by every caller in the
 * process without synchronization.
 */
package com.yc.module.common.searchv2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class SpeechValueCache {

    private transient static IpChange $ipChange;

    private static Map<String, String> values = new HashMap<>();
    private static String lastValue;

    public static String getLastValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21618")) {
            return (String) ipChange.ipc$dispatch("21618", new Object[0]);
        }
        return lastValue;
    }

    public static void put(String k, String v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21620")) {
            ipChange.ipc$dispatch("21620", new Object[]{k, v});
            return;
        }
        // Any earlier value for k is replaced, and lastValue follows the latest put whatever its
        // key, so putting a null v makes getLastValue return null.
        values.put(k, v);
        lastValue = v;
    }
}
