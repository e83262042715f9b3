/*
 * Null-safe checks of a bid's interaction type against fixed type codes; a missing bid or missing
 * interaction info counts as no match.
 */
package com.youku.xadsdk.base.util2;

import com.alimm.xadsdk.base.model.BidInfo;

public class InteractionTypeUtils {

    public static boolean isInteractionType42(BidInfo bidInfo) {
        return bidInfo != null && bidInfo.getInteractionInfo() != null && bidInfo.getInteractionInfo().getType() == 42;
    }

    public static boolean isInteractionType52Or100002(BidInfo bidInfo) {
        return (bidInfo != null) && bidInfo.getInteractionInfo() != null
                && (bidInfo.getInteractionInfo().getType() == 52 || bidInfo.getInteractionInfo().getType() == 100002);
    }

}
