/*
 * Reads the ICC ID and subscription ID of a SubscriptionInfo through the SubscriptionIdProvider
 * singleton, but only on API level 22 (LOLLIPOP_MR1) and above.
 */
package com.youku.limitedinfo;

import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.youku.limitedinfo.impl.SubscriptionIdProvider;

public class SubscriptionIdUtils {
    public static String getIccId(SubscriptionInfo info) {
        String tmp = "";
        // Below API 22 no provider call is made; the ICC ID comes back empty and the ID comes back
        // as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return SubscriptionIdProvider.getInstance().getIccId(info);
        }else {
            return tmp;
        }
    }

    public static int getSubscriptionId(SubscriptionInfo info) {
        int tmp = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return SubscriptionIdProvider.getInstance().getSubscriptionId(info);
        }else {
            return tmp;
        }
    }
}
