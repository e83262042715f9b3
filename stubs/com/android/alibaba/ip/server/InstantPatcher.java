// Stand-in for the hot-patch loader (outside code, not served by any registry): no patch is ever delivered, so
// applying one finds none and changes nothing.
package com.android.alibaba.ip.server;

import android.content.Context;
import android.util.Log;

public class InstantPatcher {

    private static final String TAG = "InstantPatcher";

    private InstantPatcher() {
    }

    public static InstantPatcher create(Context context) {
        return new InstantPatcher();
    }

    /** Loads the downloaded patch, if any; returns whether one was applied. */
    public boolean applyPatch() {
        Log.i(TAG, "no instant patch installed");
        return false;
    }
}
