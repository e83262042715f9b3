/*
 * Reports each interaction event ID, with its bid and optional params, under the fixed "ad_trade"
 * category.
 */
package com.youku.xadsdk.base.interaction;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.base.ut.AdActionReporter;

import java.util.Map;

public class InteractionUtTracker {

    public static void track(String utId, BidInfo bidInfo, Map<String, String> params) {
        AdActionReporter.reportBidAction("ad_trade", utId, bidInfo, params);
    }
}
