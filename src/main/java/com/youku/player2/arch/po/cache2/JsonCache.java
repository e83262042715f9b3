/*
 * Keeps a process-wide map from component id to JSON object; a put replaces any earlier entry for
 * the same id, and both writes lock the map itself.
 */
package com.youku.player2.arch.po.cache2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonCache {

    private static Map<String,JSONObject> jsonMap = new HashMap<>();

    public static void putJson(String componentId,JSONObject jsonObject){
        synchronized (jsonMap){
            jsonMap.put(componentId,jsonObject);
        }
    }

    public static void removeJson(String componentId){
        synchronized (jsonMap){
            jsonMap.remove(componentId);
        }
    }

}
