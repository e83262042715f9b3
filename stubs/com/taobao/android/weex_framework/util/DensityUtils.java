// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import android.content.Context;
import android.content.res.Resources;

/** Unit conversions: dp and the engine's design pixels (750 wide). */
public class DensityUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Design pixels (a 750-wide page) to screen pixels. */
    public static float toPixel(float designPx) {
        return designPx * Resources.getSystem().getDisplayMetrics().widthPixels / 750f;
    }

    /** Design pixels (a 750-wide page) to pixels of the context's display. */
    public static float toPixelWithContext(Context context, float designPx) {
        return designPx * context.getResources().getDisplayMetrics().widthPixels / 750f;
    }
}
