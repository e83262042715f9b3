/*
 * Sends one "xad_node" trace for a bid, with event type 2002 and an empty event name.
 */
package com.youku.xadsdk.vb;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.UtTracker;

import java.util.HashMap;
import java.util.Map;

public class AdPopReporter {

    /**
     * A null bid sends nothing. Each flag becomes "1" or "0", so isImmediateJump true gives
     * cache=1. Bid params and then the bid's extend map are added afterwards, so a same-named key
     * there overrides a flag.
     */
    public static void reportNode(BidInfo bid, boolean isInRealBid, boolean isAfterBuyToReq,
                                  boolean isImmediateJump, boolean isFlashScreenJump) {
        if (bid != null) {
            Map<String, String> args = new HashMap<>(16);
            args.put("pre_request", (isInRealBid ? "1" : "0"));
            args.put("refresh", (isAfterBuyToReq ? "1" : "0"));
            args.put("cache", (isImmediateJump ? "1" : "0"));
            args.put("super_focus", (isFlashScreenJump ? "1" : "0"));
            BidReporter.putBidParams(args, bid);
            if (bid.getAllExtend() != null) {
                args.putAll(bid.getAllExtend());
            }
            UtTracker.getInstance().sendTrace("xad_node", String.valueOf(2002), "", args);
        }
    }
}
