// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.util;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
