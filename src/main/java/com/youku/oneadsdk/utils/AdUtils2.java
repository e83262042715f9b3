package com.youku.oneadsdk.utils;

import java.lang.reflect.Method;

public class AdUtils2 {

    /** The system property, or defaultValue when it is unset or can't be read. */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value != null ? (String) value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
