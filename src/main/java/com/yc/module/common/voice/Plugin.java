/*
 * Handles the NLU results routed to it and reports actions through the callback.
 */
package com.yc.module.common.voice;

public interface Plugin {

    void onNluResult(NluResult result, NluCallback callback);

}
