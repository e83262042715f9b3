/*
 * Maps a caller's scene code to a pair of codes, one stored under smart and one under crm. The
 * table is built lazily on the first lookup: a few built-in defaults are added, then overridden by
 * a remotely configured JSON mapping. Both getters share the same map and the same lazy setup.
 * Unknown codes give null.
 */
package com.youku.smartpaysdk.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class SceneCodeCenter {

    /**
     * Keyed by the caller's scene code, with each value holding keys smart and crm. It stays null
     * until the first getter call.
     */
    private static Map<String, Map<String, String>> sceneCodeMap;

    /**
     * 获取smart场景码
     * @param sceneCode 场景码
     */
    public static String getSmartSceneCode(String sceneCode) {
        LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "getSmartSceneCode: sceneCode = " + sceneCode);

        ensureInitialized();

        // A known code returns whatever is stored, so devlist and playCtrl yield an empty smart
        // code rather than null.
        if (sceneCodeMap.containsKey(sceneCode)) {
            return sceneCodeMap.get(sceneCode).get("smart");
        }

        LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "getSmartSceneCode: no smartSceneCode can match " + sceneCode);
        return null;
    }

    /**
     * 获取crm场景码
     * @param sceneCode 场景码
     */
    public static String getCrmSceneCode(String sceneCode) {
        LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "getCrmSceneCode: sceneCode = " + sceneCode);

        ensureInitialized();

        // Same lookup as the smart getter, reading the crm value of the inner map instead.
        if (sceneCodeMap.containsKey(sceneCode)) {
            return sceneCodeMap.get(sceneCode).get("crm");
        }

        LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "getCrmSceneCode: no crmSceneCode can match " + sceneCode);
        return null;
    }


    /**
     * 确保初始化，默认场景码配置
     */
    private static void ensureInitialized() {
        // Runs only while the map is null, so the remote mapping is read once; later remote
        // changes are not picked up in this process.
        if (sceneCodeMap == null) {
            sceneCodeMap = new HashMap<String, Map<String, String>>();

            sceneCodeMap.put("custom_anti_share", buildSceneCodeMap("custom_anti_share", "custom_anti_share"));
            sceneCodeMap.put("custom_anti_share_vip", buildSceneCodeMap("custom_anti_share_vip", "custom_anti_share_vip"));
            sceneCodeMap.put("devlist", buildSceneCodeMap("", "devlist"));
            sceneCodeMap.put("playCtrl", buildSceneCodeMap("", "playCtrl"));

            //从orange加载场景码 可机动修改默认场景码
            initOrangeSceneCodes();
        }
    }

    //从orange修改默认场景码
    private static void initOrangeSceneCodes() {
        String configStr = SmartPayConfig.getSceneCodeMappingList();
        // With no remote text, only the four defaults remain.
        if (TextUtils.isEmpty(configStr)) {
            LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "initOrangeSceneCodes: configStr is null");
            return;
        }
        JSONObject configObject = null;
        // A parse failure leaves configObject null, so the defaults are kept untouched.
        try {
            configObject = JSONObject.parseObject(configStr);
        } catch (Exception e) {
            LogUtils2.error("SmartPaySDK-SceneCodeCenter", "initOrangeSceneCodes: parse exception = " + e.getMessage());
        }

        if (configObject != null) {
            for (Map.Entry<String, Object> entry : configObject.entrySet()) {
                try {
                    String sceneCode = entry.getKey();
                    // Each value must be an object; any other type fails the cast and skips only
                    // that entry. A missing smart or crm key is stored as null in the inner map.
                    JSONObject configs = (JSONObject) entry.getValue();
                    String smartSceneCode = configs.getString("smart");
                    String crmSceneCode = configs.getString("crm");

                    LogUtils2.debug("SmartPaySDK-SceneCodeCenter", "initOrangeSceneCodes: sceneCode = " + sceneCode + ", smartSceneCode = " + smartSceneCode + ", crmSceneCode = " + crmSceneCode);
                    sceneCodeMap.put(sceneCode, buildSceneCodeMap(smartSceneCode, crmSceneCode));


                } catch(Exception e) {
                    LogUtils2.error("SmartPaySDK-SceneCodeCenter", "initOrangeSceneCodes: exception = " + e.getMessage());
                }
            }
        }

    }

    /**
     * 场景码包含两层含义
     * @param smartSceneCode smart场景码
     * @param crmSceneCode crm场景码
     */
    private static Map buildSceneCodeMap(String smartSceneCode, String crmSceneCode) {
        Map sceneCodeInnerMap = new HashMap();
        sceneCodeInnerMap.put("smart", smartSceneCode);
        sceneCodeInnerMap.put("crm", crmSceneCode);

        return sceneCodeInnerMap;
    }


}
