/*
 * Parses picture-in-picture tip JSON for each show id and stores the result in a static map under
 * its lock, replacing any earlier entry for that id.
 */
package com.youku.player2.arch.po.moreplugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AutoPipTipCache {

    private static Map<String, AutoPipPlayerFunctionTipInfo> tipInfos = new HashMap<>();

    public static void putTipInfo(String showId, JSONObject jsonObject) {
        synchronized (tipInfos) {
            AutoPipPlayerFunctionTipInfo assistSettingInfo = AutoPipPlayerFunctionTipInfo.parserAutoPlayerTipInfo(jsonObject);
            tipInfos.put(showId,assistSettingInfo);
        }
    }
}
