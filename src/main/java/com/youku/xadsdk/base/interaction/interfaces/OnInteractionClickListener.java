/*
 * Click events from the interaction view: a click on the interaction, or a request to skip the ad.
 */
package com.youku.xadsdk.base.interaction.interfaces;

public interface OnInteractionClickListener {

    void onClick();

    void onSkipAd();
}
