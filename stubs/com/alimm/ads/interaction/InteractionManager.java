// Stand-in for the ad interaction service: the ad service is not rebuilt, so every interaction
// request fails at once as unavailable.
package com.alimm.ads.interaction;

import com.alimm.ads.interaction.interfaces.OnInteractionResultListener;
import com.alimm.xadsdk.base.model.BidInfo;

public class InteractionManager {
    private static final InteractionManager INSTANCE = new InteractionManager();

    public static InteractionManager getInstance() {
        return INSTANCE;
    }

    public void requestInteraction(BidInfo bidInfo, OnInteractionResultListener listener) {
        if (listener != null) {
            listener.onInteractionFail(new InteractionResult(InteractionResult.CODE_UNAVAILABLE,
                    "interaction service unavailable"));
        }
    }
}
