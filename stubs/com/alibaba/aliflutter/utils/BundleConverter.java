// Stand-in for the Flutter container kit's map-to-Bundle helper (outside code, not served by any registry).
package com.alibaba.aliflutter.utils;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class BundleConverter {

    /** Copies each entry into a Bundle by its value's type; a null map gives an empty Bundle. */
    public static Bundle convert(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Map) {
                //noinspection unchecked
                bundle.putBundle(key, convert((Map<String, Object>) value));
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
