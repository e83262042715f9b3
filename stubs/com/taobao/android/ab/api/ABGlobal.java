// Stand-in for the A/B switch store (remote config; outside code, not served by any registry): no experiment is
// delivered here, so every feature stays closed.
package com.taobao.android.ab.api;

import android.content.Context;

public class ABGlobal {

    public static boolean isFeatureOpened(Context context, String feature) {
        return false;
    }
}
