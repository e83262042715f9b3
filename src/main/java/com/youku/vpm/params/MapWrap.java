/*
 * Wraps a private HashMap and reads values back by key, with a typed default for each getter. The
 * two factories are the only way to build one.
 */
package com.youku.vpm.params;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MapWrap {
    private final Map<String, Object> mMap = new HashMap<>();


    /**
     * Copies every entry of a Map; a null or non-Map argument throws inside the try, is logged,
     * and leaves an empty wrap.
     */
    public static MapWrap of(Object ref) {
        MapWrap wrap = new MapWrap();
        try {
            //noinspection unchecked
            wrap.mMap.putAll((Map<String,Object>) ref);
        } catch (Throwable t) {
            VpmLog.loge("MapWrap", Log.getStackTraceString(t));
        }
        return wrap;
    }

    public static MapWrap of(JSONObject ref) {
        MapWrap wrap = new MapWrap();
        if (ref != null) {
            for (String key : ref.keySet()) {
                String value = ref.getString(key);
                // Keys whose value is null or empty are dropped, so every value stored here is a
                // non-empty string.
                if (!TextUtils.isEmpty(value)) {
                    wrap.mMap.put(key, value);
                }
            }
        }
        return wrap;
    }

    private MapWrap() {
    }

    public String get(String key, String def) {
        Object o = mMap.get(key);
        if (o != null) {
            try {
                // Any non-null value is returned as its String.valueOf text, e.g. Integer 5 gives
                // "5".
                return String.valueOf(o);
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }

    public boolean get(String key, boolean def) {
        Object o = mMap.get(key);
        if (o != null) {
            try {
                // The cast unboxes only a Boolean; any other type throws ClassCastException, which
                // is caught and yields def.
                return (boolean) o;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }

    public int get(String key, int def) {
        Object o = mMap.get(key);
        if (o != null) {
            try {
                // Only an Integer unboxes here; a Long, Double or String value throws
                // ClassCastException and returns def.
                return (int) o;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }

    public double get(String key, double def) {
        Object o = mMap.get(key);
        if (o != null) {
            try {
                // Likewise only a Double unboxes; an Integer or Float value returns def.
                return (double) o;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }
}
