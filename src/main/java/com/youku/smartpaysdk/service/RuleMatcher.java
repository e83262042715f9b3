/*
 * Filters rule entries against a map of live values. matchRules runs matchRule on each entry and
 * collects the hits into a result array. matchRule checks every key of an entry's rule object
 * against the map. The matcher holds no state and is used as a singleton.
 */
package com.youku.smartpaysdk.service;

import androidx.annotation.NonNull;

import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleMatcher {

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialisation makes that thread safe.
     */
    private static class InstanceHolder {
        private static RuleMatcher instance = new RuleMatcher();
    }

    public static RuleMatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns {"result":[...]} for a non-empty rules array (the array may be empty) and an
     * errorMessage for an empty one. Any exception, such as a non-object element or a malformed
     * condition, drops the partial matches and leaves only errorMessage with the exception text.
     */
    public JSONObject matchRules(@NonNull HashMap<String, Object> hMap, @NonNull JSONArray rules) {
        JSONObject result = new JSONObject();
        try {
            if (rules.length() > 0) {
                JSONArray array = new JSONArray();
                JSONObject o;
                for (int i = 0; i < rules.length(); ++i) {
                    o = rules.optJSONObject(i);
                    o = matchRule(o, hMap);
                    if (o != null) {
                        array.put(o);
                    }
                }
                result.put("result", array);
            } else {
                result.put("errorMessage", "匹配规则为空");
            }
        } catch (Throwable e) {
            String msg = "Json error.";
            try {
                if (e.getMessage() != null) {
                    msg = e.getMessage();
                }
                result.put("errorMessage", msg);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            LogUtils2.error("YoukuForecastor", e.getMessage());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private JSONObject matchRule(JSONObject jsonObject, HashMap<String, Object> hashMap) throws JSONException {
        JSONObject rule = jsonObject.optJSONObject("rule");
        boolean hits = true;
        if (rule != null) {
            String key;
            Iterator<String> iterator;
            iterator = rule.keys();
            while (iterator.hasNext()) {
                key = iterator.next();
                Object value = hashMap.get(key);
                if (value instanceof Long) {
                    Long realTimeEffect = (Long) value;
                    if (realTimeEffect == null) {
                        hits = false;
                        break;
                    } else {
                        String condition = rule.getString(key);
                        String[] conditionList = condition.split("#");
                        String operation = conditionList[0];
                        Long safeLine = Long.valueOf(conditionList[1]);
                        if (">".equals(operation) && realTimeEffect.longValue() <= safeLine.longValue()) {
                            hits = false;
                            break;

                        } else if ("<".equals(operation) && realTimeEffect.longValue() >= safeLine.longValue()) {
                            hits = false;
                            break;

                        } else if ("==".equals(operation) && !realTimeEffect.equals(safeLine)) {
                            hits = false;
                            break;

                        } else if (">=".equals(operation) && realTimeEffect.longValue() < safeLine.longValue()) {
                            hits = false;
                            break;

                        } else if ("<=".equals(operation) && realTimeEffect.longValue() > safeLine.longValue()) {
                            hits = false;
                            break;
                        }
                    }
                } else if (value == null) {
                    hits = false;
                    break;
                }
            } //end of while
        }

        //命中
        if (hits && rule != null) {
            return jsonObject;
        }
        return null;
    }
}
