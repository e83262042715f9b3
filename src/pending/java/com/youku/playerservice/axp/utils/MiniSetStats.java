/*
 * Sends one analytics custom event per miniset play attempt, but only for miniset version 1.1. It
 * takes the vJsons JSONArray from the play params and tags each entry with the message code of the
 * response whose cache key equals the entry's vid. It then posts the whole array with a 1 or 0
 * result and an error code.
 */
package com.youku.playerservice.axp.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsTracker;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * miniset 播放结果上报
 *
 **/
public class MiniSetStats {
    private static transient IpChange $ipChange;

    public static void reportMiniSetEvent(boolean isSuccess, PlayParams playParams, String miniSetVer, int errorCode, List<PlayInfoResponse> responses) {
        if (AndroidInstantRuntime.support(MiniSetStats.$ipChange, "20654")) {
            MiniSetStats.$ipChange.ipc$dispatch("20654",
                    new Object[]{isSuccess, playParams, miniSetVer,
                            errorCode, responses});
            return;
        }

        // Any other version, including null, sends nothing.
        if (!"1.1".equals(miniSetVer)) {
            return;
        }

        try {
            Map<String, String> args = new HashMap<String, String>();
            Map<String, String> msgcodes = new HashMap<>();

            Object vJsons = playParams.get("vJsons", null);
            JSONArray jsonArray = null;
            if (vJsons instanceof JSONArray) {
                jsonArray = (JSONArray) vJsons;
            }

            // No event is sent when vJsons is absent or not a JSONArray.
            if (jsonArray == null) {
                return;
            }

            if (responses != null && responses.size() > 0) {

                for (PlayInfoResponse temp : responses) {
                    // Responses without video info or a cache key are skipped. An empty message
                    // code is recorded as "0", and when two responses share a cache key the later
                    // one wins.
                    if (temp.getVideoInfo() == null || TextUtils.isEmpty(temp.getVideoInfo().getCacheKey())) {
                        continue;
                    }
                    String msgcode = temp.getVideoInfo().getMsgCode();
                    String cachedid = temp.getVideoInfo().getCacheKey();
                    if (TextUtils.isEmpty(msgcode)) {
                        msgcode = "0";
                    }
                    msgcodes.put(cachedid, msgcode);
                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when an entry has no vid, which aborts the whole report through
                // the catch below.
                String vid = jsonObject.getString("vid");
                String msgcode = msgcodes.get(vid);
                // Entries whose vid matches no response keep their JSON unchanged.
                if (!TextUtils.isEmpty(msgcode)) {
                    jsonObject.put("msgcode", msgcode);
                }
            }
            args.put("vids", jsonArray.toString());

            // Success sends result "1" with an empty errorCode, and failure sends "0" with
            // errorCode in decimal.
            if (isSuccess) {
                args.put("errorCode", "");
                AnalyticsTracker.utCustomEvent("page_pugv_miniset",
                        19999,
                        "miniset_count",
                        "1",
                        "",
                        args);
            } else {
                args.put("errorCode", String.valueOf(errorCode));
                AnalyticsTracker.utCustomEvent("page_pugv_miniset",
                        19999,
                        "miniset_count",
                        "0",
                        "",
                        args);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
