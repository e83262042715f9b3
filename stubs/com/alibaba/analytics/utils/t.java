// Stand-in for the analytics SDK's system property reader (outside code, not served by any registry).
package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

public class t {

    /** The named system property, or "" when unset or unreadable. */
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
