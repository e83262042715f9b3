/*
 * A single shared instance hands out the active SIM subscription list, giving null in LimitedSDK's
 * blocking mode and otherwise asking SubscriptionInfoProvider each time, with no caching.
 */
package com.youku.limitedinfo.impl;

import android.telephony.SubscriptionInfo;

import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.sdk.SubscriptionInfoProvider;

import java.util.List;

/**
 * Active SIM subscriptions: null in blocking mode, else SubscriptionInfoProvider's list.
 */
public class ActiveSubscriptionProvider {
    private static final ActiveSubscriptionProvider INSTANCE = new ActiveSubscriptionProvider();

    public static ActiveSubscriptionProvider getInstance() {
        return INSTANCE;
    }

    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        // Callers must handle null, since blocking mode yields no list at all rather than an empty
        // one.
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            return null;
        }
        return SubscriptionInfoProvider.getActiveSubscriptionInfoList();
    }
}
