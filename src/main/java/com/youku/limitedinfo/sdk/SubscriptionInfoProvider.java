/*
 * Both subscription lookups return null whatever the id or API level, so callers must treat null
 * as no active subscription.
 */
package com.youku.limitedinfo.sdk;

import android.os.Build;
import android.telephony.SubscriptionInfo;

import java.util.List;

public class SubscriptionInfoProvider {
    public static SubscriptionInfo getActiveSubscriptionInfo(int subscriptionId) {
        if(Build.VERSION.SDK_INT >= 22){

        }
        return null;
    }

    public static List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if(Build.VERSION.SDK_INT >= 22){

        }
        return null;
    }
}
