/*
 * Parses feature JSON through CommonFunctionTipInfo.parse and stores whatever it returns, without
 * a null check, in a static map keyed by show id.
 */
package com.youku.player2.arch.po.moreplugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeatureInfoCache {

    private static Map<String, CommonFunctionTipInfo> featureInfos = new HashMap<>();

    public static void putFeatureInfo(String showId, JSONObject jsonObject) {
        synchronized (featureInfos) {
            CommonFunctionTipInfo featureInfo = CommonFunctionTipInfo.parse(jsonObject);
            featureInfos.put(showId,featureInfo);
        }
    }
}
