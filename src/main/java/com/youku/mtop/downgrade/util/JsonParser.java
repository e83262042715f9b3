/*
 * Reads string values out of a fastjson object by dotted paths. Lookup descends one nested object
 * per segment, parsing string values that hold JSON. extractValues maps a set of paths to their
 * found values, and pickValues projects such a map onto an ordered key list.
 */
package com.youku.mtop.downgrade.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonParser {

    /**
     * Returns null when either argument is null; otherwise a map holding only paths that resolved
     * to non-null values, in the set's iteration order.
     */
    public static Map<String, String> extractValues(JSONObject requestJson, Set<String> keySet) {

        if (requestJson == null || keySet == null) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("JsonParser", " getValuesFromJson requestJson == null");
            }
            return null;
        }
        int keySize = keySet.size();
        Map<String, String> valueMap = new LinkedHashMap<>(keySize+1);
        String temp;
        for (String key : keySet) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            temp = getValueByPath(requestJson, key);
            if (TextUtils.isEmpty(temp) && !key.startsWith("params.")) {
                key = "" + key;
                temp = getValueByPath(requestJson, key);
            }
            // An empty string found at a path is still stored; only paths that resolve to null are
            // left out.
            if (temp != null) {
                valueMap.put(key, temp);
            }
        }
        return valueMap;
    }

    /**
     * Example: "params.recover_type" on {"params":"{\"recover_type\":\"2\"}"} parses the string
     * under params, then returns "2". A non-object middle segment stops the walk with null. Parse
     * or cast errors are caught and also give null.
     */
    private static String getValueByPath(JSONObject rootObj, String pathKey) {
        String result = null;
        if (rootObj != null && !TextUtils.isEmpty(pathKey)) {
            Object jsonObj = rootObj;
            try {
                String[] arr = pathKey.split("\\.");
                int len = arr == null ? 0 : arr.length;
                for (int i = 0; i < len; i++) {
                    jsonObj = ((JSONObject)jsonObj).get(arr[i]);
                    if (i == len - 1) {
                        result = jsonObj == null ? null : jsonObj.toString();
                        break;
                    } else {
                        if (jsonObj instanceof String) {
                            jsonObj = JSONObject.parseObject((String)jsonObj);
                        }
                        if (jsonObj instanceof JSONObject) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                if (MtopLog.isEnable()) {
                    e.printStackTrace();
                    MtopLog.logError("JsonParser", "-------->getValueForParamsKey exception：" + e.getMessage());
                }
            }
        }
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("JsonParser", "get key：" + pathKey + "   value:" + result);
        }
        return result;
    }

    /**
     * Every key in the list appears in the result, with an empty string when absent, in list
     * order; with defaultEmpty set, empty key names are dropped.
     */
    public static LinkedHashMap<String, String> pickValues(
            Map<String, String> params, List<String> keys, boolean defaultEmpty) {
        LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();

        if (params == null || keys == null || keys.isEmpty()) {
            return stringStringLinkedHashMap;
        }
        String value;
        for (String key : keys) {
            value = params.get(key);
            value = value == null ? "" : value;
            if (defaultEmpty && TextUtils.isEmpty(key)) {
                continue;
            }
            stringStringLinkedHashMap.put(key, value);
        }
        return stringStringLinkedHashMap;
    }
}
