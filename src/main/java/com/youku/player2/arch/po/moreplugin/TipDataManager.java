/*
 * Builds a map from toast id to ToastTipInfo for each caller-given key, reading it from a JSON
 * object's "nodes" array. All keys live in one static concurrent map. Each parse replaces the
 * key's whole map rather than merging into it.
 */
package com.youku.player2.arch.po.moreplugin;

import android.text.TextUtils;

import com.youku.helper.Logger2;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipDataManager {

    private static ConcurrentHashMap<String, ConcurrentHashMap<Integer, ToastTipInfo>> tipsByKey = new ConcurrentHashMap<>();

    public static void parseTips(JSONObject jsonObject, String key) {
        // Null input or an empty key does nothing and leaves earlier tips for the key in place.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            boolean hasNode = jsonObject.has("nodes");
            if (hasNode) {
                JSONArray nodesJson = jsonObject.optJSONArray("nodes");
                // one map collects the tips of all nodes under this key
                ConcurrentHashMap<Integer, ToastTipInfo> tips = new ConcurrentHashMap<>();
                ToastTipInfo tipInfo;
                // A non-array "nodes", a null element, or a null "data" or "style" throws inside
                // the loop. The catch then drops every tip parsed so far in this call.
                for (int i = 0; i < nodesJson.length(); i++) {
                    JSONObject nodeListJson = nodesJson.optJSONObject(i);
                    tipInfo = new ToastTipInfo();
                    int toastId = 0;
                    if (nodeListJson.has("data")) {
                        JSONObject data = nodeListJson.optJSONObject("data");
                        toastId = data.optInt("toastId");
                        tipInfo.toastId = toastId;
                        tipInfo.duration = data.optInt("duration");
                        tipInfo.displayPoint = data.optLong("displayPoint");
                        if (data.has("style")) {
                            JSONObject style = data.optJSONObject("style");
                            tipInfo.buttonText = style.optString("button");
                            tipInfo.enableClose = style.optBoolean("enableX");
                            tipInfo.guideText = style.optString("text");
                        }
                    }
                    // Ids of 0 or below are skipped, including any node with no "data". A repeated
                    // id keeps the later node. Example: ids 3, 0, 3 give one entry, holding the
                    // third node.
                    if (toastId > 0) {
                        tips.put(toastId, tipInfo);
                        if (Logger2.DEBUG) {
                            Logger2.debug("AILabTipDataManager", "tip info: " + tipInfo.toString());
                        }
                    }
                }
                // An empty array keeps the old map. A non-empty one replaces it even if no node
                // had a positive id, which leaves an empty map.
                if (nodesJson.length() > 0) {
                    tipsByKey.put(key, tips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
