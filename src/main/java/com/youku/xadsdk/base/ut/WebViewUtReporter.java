/*
 * Sends an xad_webview_forward trace for a bid's landing page load, carrying the url, load state,
 * cost, load count, source and the bid's landing info, with 5101 and the creative id as the other
 * sendTrace arguments. A null bid or empty url is only logged.
 */
package com.youku.xadsdk.base.ut;

import android.text.TextUtils;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtReporter {

    public static void reportWebLoadState(BidInfo bidInfo, String webUrl, long cost,
                                          long loadTimes, int state, String from, Map<String, String> extend) {
        if (bidInfo == null || TextUtils.isEmpty(webUrl)) {
            LogUtils.d("WebViewUtUtils", "recordWebLoadState skipped: url = " + webUrl + ", state = " + state);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>(16);
        BidReporter.putBidParams(paramsMap, bidInfo);
        paramsMap.put("url", webUrl);
        paramsMap.put("web_load_state", String.valueOf(state));
        paramsMap.put("web_load_time", String.valueOf(cost));
        paramsMap.put("landing_info", bidInfo.getLandingInfoString());
        paramsMap.put("ci", String.valueOf(loadTimes));
        paramsMap.put("source", from);
        if (bidInfo.getAllExtend() != null) {
          paramsMap.putAll(bidInfo.getAllExtend());
        }

        // Merged after the bid's own extend, so the caller's values win on shared keys.
        if (extend != null) {
            paramsMap.putAll(extend);
        }

        // XAD-浏览器跳转
        UtTracker.getInstance().sendTrace("xad_webview_forward", String.valueOf(5101), bidInfo.getCreativeId(), paramsMap);
    }


}
