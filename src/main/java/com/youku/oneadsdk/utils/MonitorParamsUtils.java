package com.youku.oneadsdk.utils;

import java.util.Map;

/**
 * Monitor params of a click that was not a touch.
 */
public class MonitorParamsUtils {

    /**
     * Marks the click as a shake: no touch is carried with it.
     */
    public static void addShakeParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        MonitorUtils.resetInteractInfo(params);
        params.put("interact_type", "shake");
    }
}
