/*
 * Told true or false when the interaction view is shown or hidden.
 */
package com.youku.xadsdk.base.interaction.interfaces;

public interface OnInteractionViewListener {

    void onInteractionViewChange(boolean shown);
}
