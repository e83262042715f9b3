// Stand-in for the speed switch SDK (outside code, not served by any registry).
package com.taobao.android.speed;

import android.content.Context;

/** Per-feature switches of the speed-up framework; a feature not switched off is on. */
public class SpeedSwitch {
    public static boolean isEnabled(Context context, String feature) {
        return true;
    }
}
