// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.util;

import android.util.Log;

public class ArgumentChecker {
    /** True (and logs the message) when the value is null. */
    public static boolean isNull(Object value, String message) {
        if (value == null) {
            Log.w("AliPrivacy", message);
            return true;
        }
        return false;
    }
}
