/*
 * Turns ad lifecycle and request events into tracker calls. Each public method funnels into
 * trackAd with a fixed event name, adding event-specific keys such as index, error_code, or the
 * request's code, time cost and ad count as extra. trackAd merges the bid's keys, then extra, then
 * args into one map and passes it, with the event, the ad type and the impression id, to the user
 * tracker held by AdSdkManager.
 */
package com.alimm.xadsdk.base.utils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告埋点: each ad event goes to the sdk's trace tracker with the ad type and the bid's keys.
 */
public class AdTrackUtils {

    /**
     * Traces the event: arg1 the event, arg2 the ad type, arg3 the bid's impression id; args
     * holds the bid's keys, then the given maps (later keys win).
     */
    public static void trackAd(BidInfo bidInfo, int adType, String event, Map<String, String> extra,
                               Map<String, String> args) {
        // The merge order sets precedence: bid keys first, then extra, then args. For example,
        // trackIndex with index 3 and args holding index=9 sends index=9.
        Map<String, String> params = new HashMap<>(16);
        AdParamUtils.putBidInfoParams(params, bidInfo);
        if (extra != null) {
            params.putAll(extra);
        }
        if (args != null) {
            params.putAll(args);
        }
        // A null bid sends an empty string as arg3 and no bid keys.
        AdSdkManager.getInstance().getUserTracker().traceDefaultCode(event, String.valueOf(adType),
                bidInfo != null ? bidInfo.getImpressionId() : "", params);
    }

    /**
     * Works like the fixed-event helpers but takes a caller-chosen event name; here adType comes
     * before the bid.
     */
    public static void trackEvent(int adType, String event, BidInfo bidInfo, Map<String, String> args) {
        trackAd(bidInfo, adType, event, null, args);
    }

    public static void trackStart(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "start", null, args);
    }

    public static void trackExposure(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "exposure", null, args);
    }

    public static void trackClick(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "click", null, args);
    }

    public static void trackComplete(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "complete", null, args);
    }

    public static void trackFinish(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "finish", null, args);
    }

    public static void trackSkip(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "skip", null, args);
    }

    public static void trackClose(BidInfo bidInfo, int adType, Map<String, String> args) {
        trackAd(bidInfo, adType, "close", null, args);
    }

    public static void trackIndex(BidInfo bidInfo, int adType, int index, Map<String, String> args) {
        Map<String, String> extra = new HashMap<>(4);
        extra.put("index", String.valueOf(index));
        trackAd(bidInfo, adType, "index", extra, args);
    }

    public static void trackError(BidInfo bidInfo, int adType, int errorCode, Map<String, String> args) {
        Map<String, String> extra = new HashMap<>(4);
        extra.put("error_code", String.valueOf(errorCode));
        trackAd(bidInfo, adType, "error", extra, args);
    }

    /**
     * Passes no bid, so the map holds only the given params.
     */
    public static void trackRequest(int adType, Map<String, String> params) {
        trackAd(null, adType, "request", null, params);
    }

    /**
     * timeCost and adCount are sent as decimal strings; the caller's params can overwrite code,
     * time_cost or ad_count.
     */
    public static void trackRequestResult(int adType, int code, long timeCost, int adCount,
                                          Map<String, String> params) {
        Map<String, String> extra = new HashMap<>(4);
        extra.put("code", String.valueOf(code));
        extra.put("time_cost", String.valueOf(timeCost));
        extra.put("ad_count", String.valueOf(adCount));
        trackAd(null, adType, "request_result", extra, params);
    }
}
