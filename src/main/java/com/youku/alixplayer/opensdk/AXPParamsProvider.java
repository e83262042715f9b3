package com.youku.alixplayer.opensdk;

import android.content.Context;

/**
 * Parameters the player SDK hands to the app's requests.
 */
public class AXPParamsProvider {

    /**
     * The key is signed by the player's native security module, which this build does not hold,
     * so no key is given (the same empty key the app sends in browse mode).
     */
    public static String getMaldivesCKey(Context context) {
        return "";
    }
}
