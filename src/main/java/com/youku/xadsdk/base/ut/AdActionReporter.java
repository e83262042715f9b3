/*
 * Turns a bid or ad object into a flat string map and sends it as an "xad_action" trace through
 * the UtTracker singleton. The bid events start from BidReporter.putBidParams and then layer
 * further maps on top, so a key set later replaces the same key set earlier.
 */
package com.youku.xadsdk.base.ut;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.youku.xadsdk.base.interaction.InteractionHelper;

import java.util.HashMap;
import java.util.Map;

public class AdActionReporter {

    /**
     * Key precedence, from lowest to highest, is: bid params, landing_info, the bid's extend map,
     * caller extras, then the interaction fields. For example, an extras entry "rs" replaces the
     * creative URL written by putBidParams. The page goes in arg1 and the event id in arg2.
     */
    public static void reportBidAction(String page, String eventId, BidInfo bidInfo, Map<String, String> extras) {
        if (bidInfo == null) {
            return;
        }
        Map<String, String> ext = new HashMap<>(16);
        BidReporter.putBidParams(ext, bidInfo);
        ext.put("landing_info", bidInfo.getLandingInfoString());
        try {
            if (bidInfo.getAllExtend() != null) {
                ext.putAll(bidInfo.getAllExtend());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extras != null) {
            ext.putAll(extras);
        }
        //互动广告信息
        if (InteractionHelper.hasInteractionInfo(bidInfo)) {
            InteractionInfo info = bidInfo.getInteractionInfo();
            if (info != null) {
                ext.put("interaction", String.valueOf(info.getType()));
                ext.put("trade_rst", info.getCreativeType());
            }
        }
        UtTracker.getInstance().sendTrace("xad_action", page, eventId, ext);
    }

    public static void reportAdAction(String page, String eventId, AdInfo adInfo) {
        if (adInfo != null) {
            Map<String, String> ext = new HashMap<>(16);
            ext.put("reqid", adInfo.getRequestId());
            ext.put("ad_type", String.valueOf(adInfo.getType()));
            UtTracker.getInstance().sendTrace("xad_action", page, eventId, ext);
        }
    }

    /**
     * Unlike reportBidAction, the numeric event id goes in arg1 and the page in arg2. A null bid
     * still sends, with an empty map.
     */
    public static void reportBidEvent(int eventId, String page, BidInfo bidInfo) {
        Map<String, String> ext = new HashMap<>(16);
        if (bidInfo != null) {
            try {
                BidReporter.putBidParams(ext, bidInfo);
                if (bidInfo.getAllExtend() != null) {
                    ext.putAll(bidInfo.getAllExtend());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UtTracker.getInstance().sendTrace("xad_action", String.valueOf(eventId), page, ext);
    }

}
