package com.draralor.image;

import com.alibaba.fastjson.JSON;

/**
 * Helpers shared by request builders.
 */
public class Utils {

    /** The object (e.g. a parameter map) as a JSON string; "null" for null. */
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
