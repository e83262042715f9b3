// Stand-in for the device id SDK's phone identifiers (outside code, not served by any registry):
// hardware ids are not read; an empty value is answered.
package com.ta.utdid2.android.utils;

import android.content.Context;

public class PhoneInfoUtils {

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
