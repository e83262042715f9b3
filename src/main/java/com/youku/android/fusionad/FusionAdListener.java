package com.youku.android.fusionad;

/**
 * Every callback is a no-op and getDelay returns -1, so subclasses override only what they need.
 */
public abstract class FusionAdListener {
    public void onError(String str, int i, String str2) {
    }

    public void onResult(String str, OPRFusionAdResult oPRFusionAdResult, String str2) {
    }

    public long getDelay() {
        return -1;
    }
}
