// Stand-in for the device id SDK's system property reader (outside code, not served by any registry).
package com.ta.utdid2.android.utils;

import java.lang.reflect.Method;

public class SystemProperties {

    /** The named system property, or "" when unset or unreadable. */
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
