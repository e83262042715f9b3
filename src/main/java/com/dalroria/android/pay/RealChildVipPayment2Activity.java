/*
 * Extends the cashier2 VipPayment2Activity. It leaves creation to the parent and, on every pause,
 * reports the page's disappearance to AnalyticsTracker.
 */
package com.dalroria.android.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.paysdk.cashier2.VipPayment2Activity;

public class RealChildVipPayment2Activity extends VipPayment2Activity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // A supported patch key replaces the body, so super.onCreate is not reached here.
        if (AndroidInstantRuntime.support(change, "25079")) {
            change.ipc$dispatch("25079", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25081")) {
            change.ipc$dispatch("25081", new Object[]{this});
            return;
        }
        super.onPause();
        // Reported after super.onPause, so the parent's own pause handling completes first.
        AnalyticsTracker.pageDisAppear(this);
    }
}
