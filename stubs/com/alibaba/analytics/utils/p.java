// Stand-in for the analytics SDK's phone identity helper (outside code, not served by any registry): asks the telephony service, and answers null where the app may not read it.
package com.alibaba.analytics.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class p {

    public static String getImei(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
