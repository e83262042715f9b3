// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.util;

import android.content.res.Resources;

/** Screen unit conversions. */
public class c_2 {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
