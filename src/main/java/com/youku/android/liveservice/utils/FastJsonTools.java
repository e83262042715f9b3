/*
 * Parses JSON text into one bean or a list of beans with fastjson, catching every Throwable, so
 * that any parse or mapping failure reaches the caller as null instead of an exception.
 */
package com.youku.android.liveservice.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON text to beans; null when the text does not parse. */
public class FastJsonTools {

    public static <T> T deserialize(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Throwable e) {
            return null;
        }
    }

    public static <T> List<T> deserializeList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Throwable e) {
            return null;
        }
    }
}
