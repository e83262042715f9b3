/*
 * Receives interaction lifecycle events: start fires on the first online click before the request,
 * and success or failure come from its result.
 */
package com.youku.xadsdk.base.interaction.interfaces;

import com.alimm.ads.interaction.InteractionResult;

public interface InteractionCallback {

    /*
        互动加载失败
     */
    void onInteractionFail(InteractionResult result);

    void onInteractionStart();

    /*
       互动加载成功
     */
    void onInteractionSuccess(InteractionResult result);
}
