/*
 * Parses assist-setting JSON into AssistSettingInfo and keeps the results in two static maps keyed
 * by show id. One map holds array-shaped payloads and the other holds object-shaped ones, and each
 * is guarded by locking its own map.
 */
package com.youku.player2.arch.po.moreplugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistSettingCache {

    private static Map<String, AssistSettingInfo> arrayInfos = new HashMap<>();
    private static Map<String, AssistSettingInfo> objectInfos = new HashMap<>();

    public static void putArrayInfo(String showId, JSONArray jsonArray) {
        synchronized (arrayInfos) {
            AssistSettingInfo assistSettingInfo = AssistSettingInfo.parseArray(jsonArray);
            // A failed array parse returns null, and skipping it here keeps any earlier entry for
            // this show id.
            if (assistSettingInfo != null) {
                arrayInfos.put(showId, assistSettingInfo);
            }
        }
    }

    public static void putObjectInfo(String showId, JSONObject jsonObject) {
        synchronized (objectInfos) {
            AssistSettingInfo assistSettingInfo = AssistSettingInfo.parseObject(jsonObject);
            objectInfos.put(showId,assistSettingInfo);
        }
    }
}
