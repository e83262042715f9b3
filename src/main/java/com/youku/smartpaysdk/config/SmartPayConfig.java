/*
 * Reads the remote "yk_smart_pay_config" namespace through OrangeConfig and turns its raw strings
 * into switches, integers, a cached lookup map or plain strings for the rest of the SDK. Each
 * getter queries the config on every call with a built-in default, so a missing key yields that
 * default; only the one-argument getConfig passes null. Only the action-interval map keeps state
 * between calls: the last raw string and the map parsed from it.
 */
package com.youku.smartpaysdk.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class SmartPayConfig {
    /**
     * Only the exact string "true" turns a switch on; "TRUE", "1" or any other value reads as off,
     * while an absent key falls back to "true". The other switches below follow the same rule.
     */
    public static boolean isSwitchOn(){
        String switchStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "SWITCH", "true");
        return "true".equals(switchStr);
    }

    public static boolean isSingleEventSwitchOn() {
        String switchStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "SINGLE_EVENT_SWITCH", "true");
        return "true".equals(switchStr);
    }

    public static boolean isSmartEventMatchingOn() {
        String switchStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "SMART_EVENT_MATCHING_SWITCH", "true");
        return "true".equals(switchStr);
    }

    /**
     * A value that is empty or not a plain integer falls back to the default, so "abc" yields 70;
     * the two day-count getters below follow the same pattern with 3 and 2.
     */
    public static int getSmartEventSize() {
        String intStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "SMART_EVENT_SIZE", "70");
        if(!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception ignored) {
            }
        }
        return Integer.parseInt("70");
    }

    public static int getEcEventAlarmExtendDays() {
        String intStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "EC_event_to_alarm_extend_effeDays", "3");
        if(!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception ignored) {
            }
        }
        return Integer.parseInt("3");
    }

    public static int getEcEventBroadcastDefaultDays() {
        String intStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "EC_event_broadcast_store_defult_effeDays", "2");
        if(!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception ignored) {
            }
        }
        return Integer.parseInt("2");
    }

    private static String lastActionTimeConfig;
    private static Map<String, Integer> actionTimeIntervalMap;
    /**
     * Parsing runs only when the raw string is non-empty and its hash code differs from the one
     * last seen; otherwise the cached map is returned, which stays null until one parse succeeds.
     */
    public static Map<String, Integer> getActionTimeIntervalControlMap() {
        String actionTimeConfig = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "ACTION_TIME_INTERVAL_CONTROL_KEY", null);
        if(!TextUtils.isEmpty(actionTimeConfig) && (TextUtils.isEmpty(lastActionTimeConfig) ||
            actionTimeConfig.hashCode() != lastActionTimeConfig.hashCode())){
            // The string is recorded before parsing, so a value that fails to parse is not retried
            // on later calls and the earlier map stays in use.
            lastActionTimeConfig = actionTimeConfig;
            try {
                JSONObject configMap = JSONObject.parseObject(lastActionTimeConfig);
                if(null != configMap && configMap.size() > 0) {
                    Map<String, Integer> newMap = new HashMap<>();
                    for(String key : configMap.keySet()) {
                        JSONObject jsonObject = configMap.getJSONObject(key);
                        if(null != jsonObject && jsonObject.size() > 0) {
                            for(String subKey : jsonObject.keySet()) {
                                // Two levels are flattened into one key by concatenation, e.g.
                                // {"play":{"pay":30}} becomes "playpay" -> 30.
                                newMap.put(key + subKey, jsonObject.getInteger(subKey));
                            }
                        }
                    }
                    // The new map replaces the old one whole, so a config that throws partway
                    // through leaves the previous map untouched.
                    actionTimeIntervalMap = newMap;
                }
            } catch (Exception e) {
                LogUtils2.errorWithException("getActionTimeIntervalControlConfigMap", e);
            }
        }
        return actionTimeIntervalMap;
    }

    public static String getSceneCodeMappingList() {
        String sceneCodeMappingListJson = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "SCENE_CODE_MAPPING_LIST", "");
        return sceneCodeMappingListJson;
    }

    public static boolean isGetCrmConfigSwitchOn(){
        String switchStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "GET_CRM_CONFIG_SWITCH", "true");
        return "true".equals(switchStr);
    }

    public static boolean isGetConfigSwitchOn(){
        String switchStr = OrangeConfig.a().getConfig("yk_smart_pay_config",
            "GET_CONFIG_SWITCH", "true");
        return "true".equals(switchStr);
    }
    /**
     * Returns null for a missing key, unlike the two-argument form.
     */
    public static String getConfig(String key){
        return OrangeConfig.a().getConfig("yk_smart_pay_config",
            key, null);
    }

    public static String getConfig(String key, String defaultValue){
        return OrangeConfig.a().getConfig("yk_smart_pay_config",
            key, defaultValue);
    }
}
