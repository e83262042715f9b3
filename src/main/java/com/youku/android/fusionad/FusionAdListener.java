/*
 * Base for fusion-ad result and error callbacks. Every method is a no-op default, and getDelay
 * returns -1.
 */
package com.youku.android.fusionad;

public abstract class FusionAdListener {
    public void onError(String path, int errorCode, String message) {
    }

    public void onResult(String path, OPRFusionAdResult result, String message) {
    }

    public long getDelay() {
        return -1;
    }
}
