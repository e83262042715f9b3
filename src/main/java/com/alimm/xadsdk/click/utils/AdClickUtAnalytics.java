package com.alimm.xadsdk.click.utils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces of what happens after an ad click on its landing page.
 */
public class AdClickUtAnalytics {

    /** The user's first jump away from the landing page's first URL. */
    public static void recordWebSecondHop(BidInfo bidInfo, String url, String reason) {
        Map<String, String> args = new HashMap<>(4);
        args.put("url", url);
        args.put("reason", reason);
        if (bidInfo != null) {
            args.put("ie", bidInfo.getCreativeId());
        }
        AdSdkManager.getInstance().getUserTracker().traceDefaultCode("web_second_hop",
                bidInfo != null ? String.valueOf(bidInfo.getType()) : "",
                bidInfo != null ? bidInfo.getImpressionId() : "", args);
    }
}
