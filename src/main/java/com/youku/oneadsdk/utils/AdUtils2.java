package com.youku.oneadsdk.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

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

    /** The device's brand, model and OS version under the ad request keys. */
    public static Map<String, String> getDeviceParams(Context context) {
        Map<String, String> params = new HashMap<>(4);
        params.put("bd", Build.BRAND);
        params.put("mdl", Build.MODEL);
        params.put("osv", Build.VERSION.RELEASE);
        return params;
    }
}
