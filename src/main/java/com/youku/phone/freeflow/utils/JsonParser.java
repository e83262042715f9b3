package com.youku.phone.freeflow.utils;

import com.alibaba.fastjson.JSON;

/** Parses the free-flow servers' JSON answers into beans; null when the text does not parse. */
public class JsonParser {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Throwable e) {
            FreeFlowLog.logError("JsonParser", "parse failed: " + e);
            return null;
        }
    }
}
