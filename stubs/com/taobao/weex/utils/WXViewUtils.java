// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.utils;

import android.content.res.Resources;

public class WXViewUtils {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
