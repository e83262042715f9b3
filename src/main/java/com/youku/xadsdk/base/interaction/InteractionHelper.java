/*
 * Static helpers for a bid's interaction data: presence checks, starting an interaction request
 * with tracking, and filling in a default position and size.
 */
package com.youku.xadsdk.base.interaction;

import androidx.annotation.NonNull;

import com.alimm.ads.interaction.InteractionManager;
import com.alimm.ads.interaction.interfaces.OnInteractionResultListener;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;

public class InteractionHelper {

    public static boolean hasInteractionInfo(BidInfo bidInfo) {
        return bidInfo != null && bidInfo.getInteractionInfo() != null;
    }

    /**
     * Only the first landing entry is examined, and its type must equal 17.
     */
    public static boolean hasDeepLinkLanding(BidInfo bidInfo) {
        return bidInfo != null
                && bidInfo.getLandingInfo() != null
                && !bidInfo.getLandingInfo().isEmpty()
                && 17 == bidInfo.getLandingInfo().get(0).getType();

    }

    /**
     * When either argument is null, nothing is tracked or requested and the listener is never
     * called.
     */
    public static void requestInteraction2(BidInfo bidInfo, InteractionInfo interactionInfo, OnInteractionResultListener listener) {
        if (bidInfo != null && interactionInfo != null) {
            InteractionUtTracker.track("1200", bidInfo, null);
            InteractionManager.getInstance().requestInteraction(bidInfo, listener);
        }
    }

    /**
     * Zero counts as unset. x=0,y=0 becomes x=800,y=0. If either width or height is 0, both are
     * replaced, so 0x300 becomes 534x750.
     */
    public static void applyDefaultSize(@NonNull BidInfo bidInfo){
        InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
        if(interactionInfo != null) {
            if (interactionInfo.getXCoord() == 0 && interactionInfo.getYCoord() == 0) {
                interactionInfo.setXCoord(800);
                interactionInfo.setYCoord(0);
            }
            if (interactionInfo.getWidth() == 0 || interactionInfo.getHeight() == 0) {
                interactionInfo.setWidth(534);
                interactionInfo.setHeight(750);
            }
        }
    }
}
