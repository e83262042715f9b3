package com.alimm.ads.interaction.interfaces;

import com.alimm.ads.interaction.InteractionResult;

public interface OnInteractionResultListener {
    void onInteractionFail(InteractionResult result);

    void onInteractionSuccess(InteractionResult result);
}
