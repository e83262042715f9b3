// Stand-in for the analytics SDK's map helper (outside code, not served by any registry).
package com.alibaba.analytics.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class l {

    /** The properties as a map of text, or null for null. */
    public static Map<String, String> a(Properties properties) {
        if (properties == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }
}
