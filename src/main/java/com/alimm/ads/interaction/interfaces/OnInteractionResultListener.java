package com.alimm.ads.interaction.interfaces;

import com.alimm.ads.interaction.InteractionResult;

/**
 * Outcome of an ad interaction; a listener overrides only the events it cares about.
 */
public interface OnInteractionResultListener {
    default void onInteractionFail(InteractionResult result) {
    }

    default void onInteractionSuccess(InteractionResult result) {
    }

    default void onInteractionError(int errorCode) {
    }

    default void onInteractionExit() {
    }

    default void onInteractionPause() {
    }
}
