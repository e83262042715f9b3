package com.youku.limitedinfo.impl;

import android.annotation.TargetApi;
import android.telephony.SubscriptionInfo;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;

/**
 * Ids of a SIM subscription: the ICCID is withheld ("") in blocking mode; the subscription id is
 * read as is. A null info gives "" and 0.
 */
@TargetApi(22)
public class SubscriptionIdProvider {
    private static final SubscriptionIdProvider INSTANCE = new SubscriptionIdProvider();

    public static SubscriptionIdProvider getInstance() {
        return INSTANCE;
    }

    public String getIccId(SubscriptionInfo info) {
        if (info == null || LimitedSDK.INSTANCE.mBlockingMode) {
            return Constant.DEFAULT_STRING;
        }
        String iccId = info.getIccId();
        return iccId == null ? Constant.DEFAULT_STRING : iccId;
    }

    public int getSubscriptionId(SubscriptionInfo info) {
        return info == null ? 0 : info.getSubscriptionId();
    }
}
