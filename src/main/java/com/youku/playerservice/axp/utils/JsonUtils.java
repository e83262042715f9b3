package com.youku.playerservice.axp.utils;

import java.util.Map;

/**
 * JSON parse utilities.
 */
public class JsonUtils {

    /**
     * Parse a JSON string into a Map, or return null if parsing fails.
     */
    public static Map<String, String> parseStringMap(String json) {
        Map<String, String> result = null;
        try {
            // The anonymous TypeReference subclass keeps the Map<String, String> type available to
            // fastjson at runtime.
            result = com.alibaba.fastjson.JSON.parseObject(json,
                    new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
