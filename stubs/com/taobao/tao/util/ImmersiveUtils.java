// Stand-in for the image URL strategy utilities (outside code, not served by any registry).
package com.taobao.tao.util;

import android.content.Context;

public class ImmersiveUtils {
    /** The status bar's height from the system dimension, 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
