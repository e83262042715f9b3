/*
 * Returns a named boolean flag from a static map of string values, falling back to the default
 * when the name has no entry; any stored text other than "true", ignoring case, reads as false.
 */
package com.taobao.android.sopatch.common;

import com.taobao.android.sopatch.log.PatchLogger;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {

    private static final Map<String, String> cache = new HashMap<String, String>();

    public static boolean value(String name, boolean defaultValue) {
        String value = cache.get(name);
        if (value != null) {
            try {
                return Boolean.valueOf(value);
            } catch (Exception e) {
                PatchLogger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
