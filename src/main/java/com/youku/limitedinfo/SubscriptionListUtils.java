/*
 * Returns the active subscription list from the ActiveSubscriptionProvider singleton on API level
 * 22 and above.
 */
package com.youku.limitedinfo;

import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.youku.limitedinfo.impl.ActiveSubscriptionProvider;

import java.util.List;

public class SubscriptionListUtils {
    public static List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ActiveSubscriptionProvider.getInstance().getActiveSubscriptionInfoList();
        }
        // Older API levels get null rather than an empty list, so callers must check for it.
        return null;
    }
}
