package com.tmall.rule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One safe-mode rule: whether degrading is allowed, and the files to delete, each a map with
 * filePath, startTime, endTime ("yyyy-MM-dd HH:mm:ss") and maxCount.
 */
public class SafeModeRule {
    public String version = "0";
    private boolean enable = true;
    private ArrayList<HashMap<String, String>> fileRules;

    /**
     * The rule used while no remote rule is known: degrading allowed, no files to delete.
     */
    public static SafeModeRule loadDefaultRule() {
        return new SafeModeRule();
    }

    /**
     * Reads {"version":..,"enable":..,"fileRules":[{..}]}; missing keys keep the default values.
     */
    public static SafeModeRule fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        SafeModeRule rule = new SafeModeRule();
        rule.version = json.optString("version", rule.version);
        rule.enable = json.optBoolean("enable", rule.enable);
        JSONArray files = json.optJSONArray("fileRules");
        if (files != null) {
            rule.fileRules = new ArrayList<>();
            for (int i = 0; i < files.length(); i++) {
                JSONObject item = files.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, item.optString(key));
                }
                rule.fileRules.add(map);
            }
        }
        return rule;
    }

    public boolean getEnable() {
        return enable;
    }

    public ArrayList<HashMap<String, String>> getFileRules() {
        return fileRules;
    }
}
