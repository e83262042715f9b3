/*
 * Holds the list of tracking parameter keys and a lookup that turns a missing map or missing value
 * into an empty string.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import java.util.Map;

public class TrackParamUtils {
    /**
     * 埋点参数字段
     */
    public final static String[] trackParamKeys = {
            "spm-url",
            "track_info",
            "scm",
            "scg_id",
            "utparam-url",
            "zdlb-spm-url",
            "zdlb-scm",
            "zdlb-alginfo",
            "zdlb-component_id"};

    /**
     * Returns "" for a null map and for a key that is absent or mapped to null; otherwise it
     * returns the stored value.
     */
    public static String getParamOrEmpty(Map<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        if (value == null) {
            return "";
        }
        return map.get(key);
    }

}
