// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.adapter.util;

/** Reads switch values given as Boolean or text. */
public class ConfigValueParser {
    public static boolean parseBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defValue;
    }
}
